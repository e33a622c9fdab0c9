/*
 * Chooses and builds the generated binding for an inflated layout: it looks up the layout's
 * resource name in a fixed table, then calls that class's static bind through reflection.
 * getDataBinder and getLayoutId both rely on findBindingClass over BINDINGS. No instance state is
 * kept, so calls need no particular order.
 */
package android.databinding;

import android.view.View;

import java.lang.reflect.Method;

import me.tommy.libBase.app.Framework;

/**
 * Maps a layout to the binding class made for it, as the data binding compiler's generated mapper
 * does. Each binding class is named here by its layout; a binding that is not in the build maps
 * to null, as a layout without a binding does.
 */
class DataBinderMapper {
    static final int TARGET_MIN_SDK = 15;

    /**
     * Prefix of every class name in BINDINGS and the package getIdentifier searches, so
     * "binding.PaymentBinding" becomes "com.norlavio.menya.binding.PaymentBinding".
     */
    private static final String PACKAGE = "com.norlavio.menya";

    /**
     * {layout name, binding class}
     */
    private static final String[][] BINDINGS = {
            {"activity_authorize", "binding.ActivityAuthorizeBinding"},
            {"activity_home", "binding.HomeActivityBinding"},
            {"activity_home2", "binding.ActivityHome2Binding"},
            {"fragment_home", "binding.FragmentHomeBinding"},
            {"fragment_home_left", "binding.HomeLeftBinding"},
            {"fragment_home_right", "binding.FragmentHomeRightBinding"},
            {"fragment_home_video", "binding.FragmentHomeVideoBinding"},
            {"fragment_user", "binding.UserFragmentBinding"},
            {"layer_address_list", "binding.LayerAddressListBinding"},
            {"layer_authorize", "binding.LayerAuthorizeBinding"},
            {"layer_coupon_list", "binding.CouponListBinding"},
            {"layer_customer_center", "binding.CustomerCenterBinding"},
            {"layer_customer_service", "binding.CustomerServiceBinding"},
            {"layer_goods_comment_editor", "binding.GoodsCommentEditorBinding"},
            {"layer_goods_comment_list", "binding.GoodsCommentLayerBinding"},
            {"layer_my_video_comment", "binding.MyVideoCommentBinding"},
            {"layer_order_confirm", "databinding.LayerOrderConfirmBinding"},
            {"layer_order_detail", "binding.OrderDetailBinding"},
            {"layer_order_list", "binding.OrderListBinding"},
            {"layer_payment", "binding.PaymentBinding"},
            {"layer_product_comment_list", "binding.ProductCommentListBinding"},
            {"layer_product_content", "binding.ProductContentBinding"},
            {"layer_product_detail", "binding.ProductDetailBinding"},
            {"layer_region_selector", "binding.RegionSelectorBinding"},
            {"layer_report", "binding.ReportBinding"},
            {"layer_search", "binding.LayerSearchBinding"},
            {"layer_setting", "binding.LayerSettingBinding"},
            {"layer_user_infomation", "binding.LayerUserInfomationBinding"},
    };

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // getResourceEntryName drops package and type, so the fragment_user layout gives
        // "fragment_user"; an id that names no resource makes it throw
        // Resources.NotFoundException.
        String bindingClass = findBindingClass(view.getResources().getResourceEntryName(layoutId));
        if (bindingClass == null)
            return null;
        try {
            // bind must be public and take exactly these parameter types, or getMethod throws
            // NoSuchMethodException and the second catch rethrows it.
            Method bind = Class.forName(PACKAGE + "." + bindingClass)
                    .getMethod("bind", View.class, DataBindingComponent.class);
            // The null receiver works only because bind is static.
            return (ViewDataBinding) bind.invoke(null, view, bindingComponent);
        } catch (ClassNotFoundException e) {
            // ClassNotFoundException is itself a ReflectiveOperationException, so this catch must
            // stay ahead of the broader one.
            return null;
        } catch (ReflectiveOperationException e) {
            // For an InvocationTargetException the cause is what bind itself threw, so that
            // exception is wrapped rather than the reflective wrapper.
            throw new RuntimeException(e.getCause() == null ? e : e.getCause());
        }
    }

    /**
     * No layout here has a merge root.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * A tag is "layout/name_0".
     */
    int getLayoutId(String tag) {
        // 0 is also what getIdentifier returns for an unknown name, so callers get the same answer
        // for every miss.
        if (tag == null || !tag.startsWith("layout/"))
            return 0;
        // Cuts from after the prefix to the last underscore, so "layout/activity_home2_0" gives
        // "activity_home2" and underscores inside the name survive.
        String name = tag.substring("layout/".length(), tag.lastIndexOf('_'));
        if (findBindingClass(name) == null)
            return 0;
        // Looks the layout up by name inside PACKAGE, using the resources that
        // Framework.getInstance() hands out.
        return Framework.getInstance().getResources().getIdentifier(name, "layout", PACKAGE);
    }

    String convertBrIdToString(int id) {
        return null;
    }

    /**
     * Linear scan in table order; the first matching row wins, and a null or unknown name returns
     * null because equals(null) is false.
     */
    private static String findBindingClass(String layoutName) {
        for (String[] binding : BINDINGS) {
            if (binding[0].equals(layoutName))
                return binding[1];
        }
        return null;
    }
}
