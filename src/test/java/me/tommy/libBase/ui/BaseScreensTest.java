/*
 * Tests the library's base screens under Robolectric. Screen and Host are minimal concrete
 * subclasses that build their content in code, and Layer is a ChildLayer whose own view serves as
 * the container for layers opened on top of it. host() starts a Host. show() opens a Layer in it
 * and idles the main looper so the fragment transaction has run before the test inspects the
 * layer. The tests check the extras of a started activity, that permissions already granted are
 * not requested again, and where a layer goes after the top one is removed.
 */
package me.tommy.libBase.ui;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlavio.menya.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import me.tommy.libBase.command.Command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The library's base screens: a plain one, a layer host and its layers. */
public class BaseScreensTest extends AppTestCase {

    public static class Screen extends BaseActivity {
        @Override
        protected void setContentView() {
            // The content is a bare FrameLayout built in code rather than inflated from a layout
            // resource.
            setContentView(new FrameLayout(this));
        }

        @Override
        public int getContentViewResourceId() {
            return 0;
        }

        @Override
        public String getPageName() {
            return "screen";
        }

        @Override
        public void onInitialize() {
        }

        @Override
        public void onInitializeView() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }
    }

    public static class Host extends BaseContainerActivity {
        /**
         * Static, so every Host and every layer it shows agree on the id of the layer container.
         */
        private static final int LAYERS = View.generateViewId();

        @Override
        protected void setContentView() {
            FrameLayout layers = new FrameLayout(this);
            // This id is what getChildLayerContainerRID answers, so layers are added into this
            // frame.
            layers.setId(LAYERS);
            setContentView(layers);
        }

        @Override
        public int getContentViewResourceId() {
            return 0;
        }

        @Override
        public int getChildLayerContainerRID() {
            return LAYERS;
        }

        @Override
        protected int getWidgetContainerRID() {
            return 0;
        }

        @Override
        protected View.OnClickListener getLayerBackOnClickEvent() {
            return null;
        }

        @Override
        public void showChildLayer(ChildLayer childLayer) {
            setChildLayer(childLayer);
        }

        @Override
        public void regainMainLayer(ChildLayer currentLayer) {
            // Only records the layer as current; no view is attached or removed here.
            currentChildLayer = currentLayer;
        }

        @Override
        public void showWidget(Widget widget) {
            setWidget(widget);
        }

        @Override
        public String getPageName() {
            return "host";
        }

        @Override
        public void onInitialize() {
        }

        @Override
        public void onInitializeView() {
        }

        @Override
        public void onShow() {
        }

        @Override
        public void onHide() {
        }
    }

    /** A layer with a container for the layers opened over it. */
    public static class Layer extends ChildLayer<Host> {
        /**
         * Each Layer gets its own id, so a layer opened over it lands in this layer's view and not
         * in another layer's.
         */
        private final int children = View.generateViewId();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout view = new FrameLayout(inflater.getContext());
            view.setId(children);
            return view;
        }

        @Override
        protected int getChildLayerContainerRID() {
            return children;
        }

        @Override
        protected Command makeLeftCommand() {
            return null;
        }

        @Override
        protected Command makeRightCommand() {
            return null;
        }

        @Override
        public int getContentViewResourceId() {
            return 0;
        }

        @Override
        public String getPageName() {
            return "layer";
        }

        @Override
        public void onInitialize() {
        }

        @Override
        public void onInitializeView() {
        }
    }

    private static Host host() {
        // setup() takes the activity through create, start, resume and visible, so the layer
        // container exists before a layer is shown.
        return Robolectric.buildActivity(Host.class).setup().get();
    }

    private static Layer show(Host host) {
        Layer layer = new Layer();
        host.showChildLayer(layer);
        // The layer is added by a fragment transaction posted to the main looper. Idling runs it,
        // so the layer's view exists when it is returned.
        ShadowLooper.idleMainLooper();
        return layer;
    }

    @Test
    public void paramsGivenToToActivityWithParamsArriveAsExtras() {
        Bundle params = new Bundle();
        params.putString("params_id", "7");
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.toActivityWithParams(Screen.class, params);
        // getNextStartedActivity gives the Intent the screen tried to start, where the extras can
        // be read.
        assertEquals("7", shadowOf(screen).getNextStartedActivity().getStringExtra("params_id"));

        Host host = host();
        host.toActivityWithParams(Screen.class, params);
        assertEquals("7", shadowOf(host).getNextStartedActivity().getStringExtra("params_id"));
    }

    @Test
    public void permissionsAlreadyGrantedAreNotAskedFor() {
        // Granted before the screen starts, so requestDynamicPermissions finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        screen.requestDynamicPermissions(1, Manifest.permission.CAMERA);
        // Null means no permission dialog was requested.
        assertNull(shadowOf(screen).getLastRequestedPermission());

        Host host = host();
        // The same call made through a layer must also end without the host activity asking for
        // the permission.
        show(host).requestDynamicPermissions(1, Manifest.permission.CAMERA);
        assertNull(shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void aLayerOpenedAfterTheCurrentOneIsRemovedShowsOverTheLayerBelow() {
        Host host = host();
        Layer main = show(host);
        Layer top = show(host);
        // The second layer opens inside the first, so the first is its parent fragment.
        assertSame(main, top.getParentFragment());
        host.removeChildLayer(top);
        // Runs the removal transaction before the next layer is shown.
        ShadowLooper.idleMainLooper();

        Layer next = show(host);
        // With the top layer gone, the next layer opens in main again, and its view lands in
        // main's own container view.
        assertSame(main, next.getParentFragment());
        assertSame(main.getView(), next.getView().getParent());
    }
}
