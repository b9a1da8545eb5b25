/*
 * Shows a fixed list of question-and-answer pairs in an expandable list. onCreate first calls
 * fill, which reads 26 string resources and pairs them. The odd-numbered ones (11, 13, … 35)
 * become the 13 group headers, and each following even-numbered one becomes the single child of
 * that group. Only after that are the group and child arrays handed to
 * MyExpandableListViewAdapter, so fill has to keep running before the adapter is built. Tapping
 * the back layout closes the screen.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.example.nongchang.adapter.MyExpandableListViewAdapter;
import com.example.nongchang.util.CustomExpandableListView;

public class AskActivity extends Activity {
    
    private CustomExpandableListView celv;
    private LinearLayout ll_back;
    /**
     * Group headers. Position i here is paired with child[i], so both arrays must keep the same
     * length, which is 13.
     */
    String[] group;//组元素数据
    /**
     * One inner array per group, each holding exactly one answer string, so every group expands to
     * a single row.
     */
    String[][] child;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        
        // Must come before the adapter is created below. Until fill runs, group and child are
        // null, and the adapter would receive nulls.
        fill(this);//组和子元素数据
        
        //获取控件
        celv = (CustomExpandableListView) findViewById(R.id.elv_ask);
        //设置透明的selector
        celv.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
        
        //创建adapter
        MyExpandableListViewAdapter ema = new MyExpandableListViewAdapter(AskActivity.this, group, child);
        //设置adapter给控件
        celv.setAdapter(ema);
        
        ll_back = (LinearLayout) findViewById(R.id.ll_activity_ask);
        // Any tap on this layout finishes the activity and returns to the screen that started it.
        ll_back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    //填充数据
    public void fill(Context context){
    	// The context argument isn't read; every string comes from this activity's own resources.
    	// Pairing rule: odd resource n is a header and n+1 is its answer, so 11 goes with 12 and
    	// 35 goes with 36.
    	String introduce11=getResources().getString(R.string.farmerintroduce11);
    	String introduce12=getResources().getString(R.string.farmerintroduce12);
    	String introduce13=getResources().getString(R.string.farmerintroduce13);
    	String introduce14=getResources().getString(R.string.farmerintroduce14);
    	String introduce15=getResources().getString(R.string.farmerintroduce15);
    	String introduce16=getResources().getString(R.string.farmerintroduce16);
    	String introduce17=getResources().getString(R.string.farmerintroduce17);
    	String introduce18=getResources().getString(R.string.farmerintroduce18);
    	String introduce19=getResources().getString(R.string.farmerintroduce19);
    	String introduce20=getResources().getString(R.string.farmerintroduce20);
    	String introduce21=getResources().getString(R.string.farmerintroduce21);
    	String introduce22=getResources().getString(R.string.farmerintroduce22);
    	String introduce23=getResources().getString(R.string.farmerintroduce23);
    	String introduce24=getResources().getString(R.string.farmerintroduce24);
    	String introduce25=getResources().getString(R.string.farmerintroduce25);
    	String introduce26=getResources().getString(R.string.farmerintroduce26);
    	String introduce27=getResources().getString(R.string.farmerintroduce27);
    	String introduce28=getResources().getString(R.string.farmerintroduce28);
    	String introduce29=getResources().getString(R.string.farmerintroduce29);
    	String introduce30=getResources().getString(R.string.farmerintroduce30);
    	String introduce31=getResources().getString(R.string.farmerintroduce31);
    	String introduce32=getResources().getString(R.string.farmerintroduce32);
    	String introduce33=getResources().getString(R.string.farmerintroduce33);
    	String introduce34=getResources().getString(R.string.farmerintroduce34);
    	String introduce35=getResources().getString(R.string.farmerintroduce35);
    	String introduce36=getResources().getString(R.string.farmerintroduce36);
        //组元素数据
        group = new String[] { introduce11,introduce13,introduce15,introduce17,introduce19,introduce21,
        		introduce23,introduce25,introduce27,introduce29,introduce31,introduce33,introduce35 };
        //子元素数据
        child = new String[][] {{introduce12 }, {introduce14}, {introduce16}, {introduce18}, {introduce20},{introduce22},
        		{introduce24},{introduce26},{introduce28},{introduce30},{introduce32},{introduce34},{introduce36}
        };
    }
    
    
}
