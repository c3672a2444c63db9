/*
 * Shows a bottom popup with three linked wheels for province, city and area, all filled from the
 * area.json asset. Cities are looked up by province id in city_map, and areas by city id in
 * area_map. When a province or city wheel changes, the lower lists are rebuilt and the lower
 * wheels reset to their first item. Whenever any wheel stops scrolling, the three current
 * CityBeans are passed to the CheckCity callback. The first selection is reported during
 * construction, and the OK button only closes the popup.
 */
package com.cyvano.qhdu.pops;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.cyvano.qhdu.R;
import com.cyvano.qhdu.beans.CityBean;
import com.cyvano.qhdu.utlis.JSONParser;
import com.cyvano.qhdu.utlis.Utils;
import com.cyvano.qhdu.views.wheelview.OnWheelChangedListener;
import com.cyvano.qhdu.views.wheelview.OnWheelScrollListener;
import com.cyvano.qhdu.views.wheelview.WheelView;
import com.cyvano.qhdu.views.wheelview.adapter.TextWheelAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 城市选择
 */
public class DatePickerPop implements View.OnClickListener {
	private View parent;
	private Context context;
	private CheckCity checkCity;

	private PopupWindow popupWindow;
	private WheelView province;
	private WheelView city;
	private WheelView area;

	private TextWheelAdapter adapter_province;
	private TextWheelAdapter adapter_city;
	private TextWheelAdapter adapter_area;

	private List<CityBean> province_list;
	private List<CityBean> city_list;
	/**
	 * Both maps are keyed by the parent entry's id, so each list of children hangs off one
	 * province or one city.
	 */
	private HashMap<String, List<CityBean>> city_map;
	private HashMap<String, List<CityBean>> area_map;

	public DatePickerPop(View parent, Context context,CheckCity checkCity) {
		this.parent = parent;
		this.context = context;
		this.checkCity = checkCity;
		View conView = LayoutInflater.from(context).inflate(
				R.layout.wheel_city_picker, null);
		conView.findViewById(R.id.tv_ok).setOnClickListener(this);
		// Fills the wheels and already reports the first selection, so the callback fires before
		// the constructor returns.
		initEvents(conView);
		popupWindow = new PopupWindow(conView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// With outside touch on, tapping beyond the popup closes it without the OK button.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
	}

	public void showAtLocation() {
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Must run before any adapter is built, because initEvents reads these lists and maps straight
	 * away.
	 */
	private void initCity() {
		JSONParser parser = new JSONParser();
		String json = Utils.readAssets(context, "area.json");
		province_list = parser.getJSONParserResult(json, "province");
		city_map = parser.getJSONParserResultArray(json, "city");
		area_map = parser.getJSONParserResultArray(json, "area");
	}

	public interface CheckCity {
		void checkCity(CityBean province, CityBean city, CityBean area);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Only closes the popup, because the selection was already sent when scrolling
			// stopped.
			dismiss();
			break;
		default:
			break;
		}
	}

	private OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			// Reads the position of every wheel, not just the one that moved, so the callback
			// always gets a full province, city and area set.
			checkCity.checkCity(
					adapter_province.getItemCityBean(province
							.getCurrentItem()),
					adapter_city.getItemCityBean(city
							.getCurrentItem()),
					adapter_area.getItemCityBean(area
							.getCurrentItem()));
		}
	};

	private OnWheelChangedListener changedListener = new OnWheelChangedListener() {
		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			// The city list is always rebuilt from the province wheel's position, whichever wheel
			// changed. The area list is then taken from the city wheel's current position.
			city_list = city_map.get(province_list
					.get(province.getCurrentItem()).getId());
			adapter_city.setList(city_list);
			adapter_area.setList(area_map.get(city_list.get(
					city.getCurrentItem()).getId()));
			// The area wheel has no changing listener, so only the province and city wheels reach
			// this switch.
			switch (wheel.getId()) {
			case R.id.wv_province:
				city.setCurrentItem(0);
				area.setCurrentItem(0);
				break;
			case R.id.wv_city:
				area.setCurrentItem(0);
				break;
			default:
				break;
			}
		}
	};

	private void initEvents(View views) {
		initCity();
		province = (WheelView) views.findViewById(R.id.wv_province);
		adapter_province = new TextWheelAdapter(context, province_list);
		province.setViewAdapter(adapter_province);
		province.addScrollingListener(scrollListener);
		province.addChangingListener(changedListener);
		// Each wheel shows seven rows at a time.
		province.setVisibleItems(7);
		province.setCurrentItem(0);

		city = (WheelView) views.findViewById(R.id.wv_city);
		// The city wheel starts with the cities of the first province, to match the province wheel
		// at item 0.
		adapter_city = new TextWheelAdapter(context, city_map.get(province_list.get(0).getId()));
		city.setViewAdapter(adapter_city);
		city.addScrollingListener(scrollListener);
		city.addChangingListener(changedListener);
		city.setVisibleItems(7);
		city.setCurrentItem(0);
        
		// The first city list is kept in city_list, so the area lookup below and later scroll
		// reports use the same list.
		city_list = city_map.get(province_list.get(0).getId());
		
		area = (WheelView) views.findViewById(R.id.wv_area);
		adapter_area = new TextWheelAdapter(context, area_map.get(city_list.get(0).getId()));
		area.setViewAdapter(adapter_area);
		area.addScrollingListener(scrollListener);
		area.setVisibleItems(7);
		area.setCurrentItem(0);
		
		// Reports province, city and area at index 0. This assumes the first province has at least
		// one city and that city has at least one area; otherwise this line throws.
		checkCity.checkCity(province_list.get(0), city_list.get(0), area_map.get(city_list.get(0).getId()).get(0));
	}
}
