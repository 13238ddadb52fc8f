package com.free.shishi.controller;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.free.shishi.R;
import com.free.shishi.adapter.ImageScaleAdapter;
import com.kogitune.activitytransition.ActivityTransition;
import com.kogitune.activitytransition.ExitActivityTransition;

import java.util.ArrayList;

public class PreviewPictureActivity extends Activity {
	private ViewPager viewPager;
	private ArrayList<String> list;
	   private ExitActivityTransition exitTransition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_picture);
		
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		list=getIntent().getStringArrayListExtra("imgsList");
		String CurrentImg=getIntent().getStringExtra("CurrentImg");
		ImageScaleAdapter adapter= new ImageScaleAdapter(list, this);
		viewPager.setAdapter(adapter);
		int currentItem=0;
		for (int i = 0; i <list.size(); i++) {
			if(list.get(i).equals(CurrentImg)){
				currentItem=i;
				
			}
			
		}
		viewPager.setCurrentItem(currentItem);
		  exitTransition = ActivityTransition.with(getIntent()).to(viewPager)
				   .start(savedInstanceState);
		
	}
	
    @Override
	   public void onBackPressed() {
	       exitTP();
	   }

	   public void exitTP() {
	       exitTransition.exit(this);
	   }
}
