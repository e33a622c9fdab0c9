/*
 * FragmentPagerAdapter over a list of fragments whose edits only count between beginChangePagers
 * and endChangePagers. Outside that window the add and remove calls are ignored. endChangePagers
 * calls notifyDataSetChanged, and because getItemPosition answers POSITION_NONE, the pager then
 * rebuilds its pages from the new list. Removed fragments are also removed from the
 * FragmentManager.
 */
package me.tommy.libBase.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * ViewPager内容显示的Fragment适配器,用<b>Fragment</b>实现<br/>
 *      <b>使用示例</b><br/>
 *      <pre class="prettyprint">
 *          
 *          PagerFragmentAdapter<Fragment> adapter = new PagerFragmentAdapter<Fragment>(getSupportFragmentManager())
 *          .beginChangePagers()
 *          .addPager(new Fragment())
 *          .addPager(new Fragment())
 *          .endChangePagers();
 *          
 *      </pre>
 * </pre>
 */

public class PagerFragmentAdapter<T extends Fragment> extends FragmentPagerAdapter
{
	private List<T> list = null;									//Fragment集合
	private boolean isChanging = false;								//状态是否正在改变
	private FragmentManager fragmentManager = null;					//Fragment管理器

	public PagerFragmentAdapter(FragmentManager fm)
	{
		super(fm);
		fragmentManager = fm;
		list = new ArrayList<T>();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Every page reports POSITION_NONE, so on each notify the pager destroys and
		// reinstantiates its current pages instead of keeping pages that moved or were removed.
		return POSITION_NONE;
	}

	@Override
	public long getItemId(int position)
	{
		// 以Fragment本身区分页面: 插入或重排后, 基类不会按位置取回缓存的旧Fragment
		return System.identityHashCode(list.get(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		super.destroyItem(container, position, object);
	}

	@Override
	public final int getCount()
	{
		return list.size();
	}

	@Override
	public final T getItem(int position)
	{
		return list.get(position);
	}

	/**
	 * 开始改变页面
	 * <br/><b>使用示例</b><br/>
	 * <pre class="prettyprint">
	 *      PagerFragmentAdapter<Fragment> adapter = new PagerFragmentAdapter<Fragment>(getSupportFragmentManager())
	 *      .beginChangePagers()
	 *      .addPager(new Fragment())
	 *      .addPager(new Fragment())
	 *      .endChangePagers();
	 * </pre>
	 */
	public PagerFragmentAdapter beginChangePagers()
	{
		isChanging = true;
		return this;
	}

	/**
	 * 添加Fragment到末尾
	 */
	public PagerFragmentAdapter addPager(T pager) {
		// Outside a change block the fragment is silently not added.
		if(isChanging) {
			list.add(pager);
		}
		return this;
	}

	/**
	 * 添加一个Fragment
	 * @param index 位置 
	 */
	public PagerFragmentAdapter addPager(int index, T pager) {
		if(isChanging) {
			list.add(index, pager);
		}
		return this;
	}


	/**
	 * 移除一个Fragment
	 */
	public PagerFragmentAdapter removePager(Fragment pager)
	{
		if(isChanging)
		{
			list.remove(pager);
			// The list changes at once, but the committed FragmentManager removal runs later.
			fragmentManager.beginTransaction().remove(pager).commit();
		}
		return this;
	}

	public PagerFragmentAdapter removeAll()
	{
		if(isChanging)
		{
			for(T pager : list)
			{
				fragmentManager.beginTransaction().remove(pager).commit();
			}
			// Emptied after the loop, because removing entries while the for-each walks the list
			// would throw.
			list.removeAll(list);
		}
		return this;
	}

	/**
	 * 结束改变页面,并通知页面已改变
	 */
	public PagerFragmentAdapter endChangePagers()
	{
		// Calling this without beginChangePagers does nothing and sends no notify.
		if(isChanging)
		{
			isChanging = false;
			notifyDataSetChanged();		//通知页面已改变
		}
		return this;
	}
}
