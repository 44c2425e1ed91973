/*
 * Lets the user pick a city and returns it to the caller as a PlaceItemInfo under the
 * "placeItemInfo" extra with RESULT_OK. getCity first copies the common and hot areas from
 * DataCache. The common areas fill mDatas, which the NameAdapter list shows in groups by the first
 * letter of each row's pinyin. The QuickIndex bar jumps to a letter's first row, and the search
 * box narrows mDatas in place. Hot cities come from a grid, and a dialog accepts a typed name with
 * an empty area id.
 */
package com.evterix.doctor.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evterix.doctor.DataCache;
import com.evterix.doctor.R;
import com.evterix.doctor.base.BaseActivity;
import com.evterix.doctor.entity.net.ComCity;
import com.evterix.doctor.entity.net.HotCity;
import com.evterix.doctor.entity.net.PlaceItemInfo;
import com.evterix.doctor.ui.adapter.HotCityAdapter;
import com.evterix.doctor.ui.widget.QuickIndex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityChooseActivity extends BaseActivity {

    private QuickIndex mIndexBar;
    private ListView mLv;
    private TextView mTv;
    /**
     * Backing list for NameAdapter, rebuilt in place by both fillDataAndSort overloads. The letter
     * listener and the list click handler index into this same list, so a position always means
     * the row currently shown, even after a search.
     */
    private ArrayList<PlaceItemInfo> mDatas = new ArrayList<PlaceItemInfo>();
    
    private GridView gv_hotcity;
    private EditText et_searchtext;
    private HotCityAdapter hotCityAdapter;
    private LinearLayout llnocity,llcity;
    private Button btnaddcity;
    
    private HotCity[] hotCityList;
    private ComCity[] comCityList;
    private PlaceItemInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.acitvity_citychoose);
        mIndexBar = (QuickIndex) findViewById(R.id.index_bar);
        mLv = (ListView) findViewById(R.id.lv);
        mTv = (TextView) findViewById(R.id.tv_index);
        
        gv_hotcity = (GridView)findViewById(R.id.gv_hotcity);
        et_searchtext = (EditText)findViewById(R.id.citychoose_et_searchtext);
        llnocity = (LinearLayout)findViewById(R.id.llnocity);
        llcity = (LinearLayout)findViewById(R.id.llcity);
        btnaddcity = (Button)findViewById(R.id.btn_addcity);
        
		super.onCreate(savedInstanceState);
	}
    
    @Override
	protected void onAfterInit(Bundle savedInstanceState) {

    	// Must run first: fillDataAndSort reads comCityList, and the grid is given hotCityAdapter,
    	// and getCity sets both.
    	getCity();
    	
        mIndexBar.setOnLetterChangeListener(new QuickIndex.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                showTextView(letter);

                // Linear scan that stops at the lowest index whose pinyin starts with the tapped
                // letter. The match is case-sensitive. If no row matches, the list is not moved.
                for (int i = 0; i < mDatas.size(); i++) {
                    String firstLetter = String.valueOf(mDatas.get(i).mPinyin
                            .charAt(0));
                    if (TextUtils.equals(firstLetter, letter)) {
                        // 让listView做出联动
                        mLv.setSelection(i);
                        return;// 找到相同字母就不用再找了
                    }
                }

            }
        });
        
		fillDataAndSort();
		final NameAdapter nameAdapter = new NameAdapter();
		mLv.setAdapter(nameAdapter);
		
		mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// NameAdapter.getItem reads mDatas by the same index, so this is the tapped row,
				// also in a filtered list.
				PlaceItemInfo placeItemInfo = mDatas.get(position);
				Intent intent = new Intent();
				intent.putExtra("placeItemInfo", placeItemInfo);
				setResult(RESULT_OK, intent);
				finish();
				
			}
		});
		
		this.gv_hotcity.setAdapter(hotCityAdapter);
		this.gv_hotcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				HotCity hotCity = hotCityAdapter.getItem(position);
				// Hot cities are turned into PlaceItemInfo, so all three ways of choosing hand
				// back the same extra type.
				info = new PlaceItemInfo(hotCity.getAreaName(), hotCity.getAreaId());
				Intent intent = new Intent();
				intent.putExtra("placeItemInfo", info);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		this.et_searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				
				// Reacts only to the keyboard's search action and ignores empty text, so the list
				// keeps its current contents. Returning false leaves the event unconsumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if(!et_searchtext.getText().toString().equals("")){
						String city = et_searchtext.getText().toString();
						fillDataAndSort(city);
						nameAdapter.notifyDataSetChanged();
					}
				}
				
				return false;
			}
		});
		
		this.btnaddcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				View view = getLayoutInflater().inflate(R.layout.layout_custom_area, null, false);
				final EditText et = (EditText) view.findViewById(R.id.et);
				new AlertDialog.Builder(CityChooseActivity.this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 隐藏键盘
						InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(
								et.getWindowToken(), 0);
						
						// The text is trimmed, so a blank or whitespace-only entry shows the
						// toast. Otherwise the city is returned with an empty area id, because a
						// typed name has no id.
						if ("".equals(et.getText().toString().trim())) {
							showToast("请输入城市名");
						} else {
							info = new PlaceItemInfo(et.getText().toString()
									.trim(), "");
							Intent intent = new Intent();
							intent.putExtra("placeItemInfo", info);
							setResult(RESULT_OK, intent);
							finish();
						}
					}
				}).setNegativeButton("取消", null).show();
			}
		});
    	
	}


	/**
	 * Shows the tapped letter over the list for 1000 ms. removeCallbacksAndMessages drops any
	 * pending hide, so tapping A and then B 600 ms later keeps the overlay up until 1 s after B.
	 */
	protected void showTextView(String letter) {
        mTv.setVisibility(View.VISIBLE);
        mTv.setText(letter);

        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mTv.setVisibility(View.GONE);
            }
        }, 1000);

    }
    
    /**
     * Created when the activity is constructed, on the constructing thread's looper. The hide
     * runnable therefore touches mTv on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * 填充并排序
     */
    private void fillDataAndSort() {
    	// Clearing first keeps repeated calls from duplicating rows.
    	mDatas.clear();
        for (int i = 0; i < comCityList.length; i++) {
            PlaceItemInfo placeItem = new PlaceItemInfo(comCityList[i].getAreaName(),comCityList[i].getAreaId());
            mDatas.add(placeItem);
        }

        // 改的是源数据的集合, 而且是改的顺序
        Collections.sort(mDatas);
    }
    /**
     * 填充并排序，包含给定字符的集合
     */
    private void fillDataAndSort(String name) {
    	// Keeps only cities whose name contains the query as a case-sensitive substring. The query
    	// always filters the full comCityList, so a new search is not narrowed by the previous
    	// one.
    	mDatas.clear();
    	for (int i = 0; i < comCityList.length; i++) {
    		PlaceItemInfo placeItemInfo = new PlaceItemInfo(comCityList[i].getAreaName(),comCityList[i].getAreaId());
    		if(placeItemInfo.mName.contains(name)){
    			mDatas.add(placeItemInfo);
    		}
    	}
    	
    	// 改的是源数据的集合, 而且是改的顺序
    	Collections.sort(mDatas);
    	
    	// A query that matches nothing leaves mDatas empty, which hides llcity and shows llnocity
    	// instead.
    	if(mDatas.size() > 0){
    		llcity.setVisibility(View.VISIBLE);
    		llnocity.setVisibility(View.GONE);
    	}
    	else{
    		llcity.setVisibility(View.GONE);
    		llnocity.setVisibility(View.VISIBLE);
    	}
    }
    
    public void getCity() {
    	List<ComCity> comAreas = DataCache.getComAreas();
    	List<HotCity> hotAreas = DataCache.getHotAreas();
    	// Array copies of the cached lists. The hot-city adapter is filled from the list itself.
    	comCityList = comAreas.toArray(new ComCity[comAreas.size()]);
    	hotCityList = hotAreas.toArray(new HotCity[hotAreas.size()]);
    	
    	hotCityAdapter = new HotCityAdapter(this);
    	hotCityAdapter.addAll(hotAreas);
    }


    /**
     * Shows each place's name and hides the letter header unless the row's first pinyin letter
     * differs from the row above. Each row needs a non-empty mPinyin, because charAt(0) is read
     * here and also for the row above.
     */
    private class NameAdapter extends BaseAdapter {

        private String mFirstLetter;
        private String mPreFirstLetter;

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(),
                        R.layout.layout_placeitem, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.tvPinyin = (TextView) convertView
                        .findViewById(R.id.tv_pinyin);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            PlaceItemInfo placeItem = (PlaceItemInfo) getItem(position);
            // 拿之前获取的首字母和现在的首字母进行比较
            mFirstLetter = String.valueOf(placeItem.mPinyin.charAt(0));

            // "-" stands in for the missing previous row, so row 0 always shows its header unless
            // its own pinyin starts with '-'.
            if (position == 0) {// 第一个没有前一项
                mPreFirstLetter = "-";
            } else {// 非第一个
                PlaceItemInfo prePlaceItemInfo = (PlaceItemInfo) getItem(position - 1);
                mPreFirstLetter = String.valueOf(prePlaceItemInfo.mPinyin
                        .charAt(0));
            }

            // Example: with pinyin "beijing", "baoding" and "chengdu", row 0 shows B, row 1 hides
            // its header because B equals B, and row 2 shows C.
            if (mFirstLetter.equals(mPreFirstLetter)) {
                // 同一组
                holder.tvPinyin.setVisibility(View.GONE);
            } else {
                // 不同组
                holder.tvPinyin.setVisibility(View.VISIBLE);
            }

            holder.tvName.setText(placeItem.mName);
            // The header text is set even when hidden, so a recycled view always carries the right
            // letter.
            holder.tvPinyin.setText(String.valueOf(placeItem.mPinyin.charAt(0)));

            return convertView;
        }

    }

    /**
     * Caches a row's two TextViews in the view tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvName, tvPinyin;
    }
}
