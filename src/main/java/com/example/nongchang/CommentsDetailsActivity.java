/*
 * Lists the comments on one product, with each author's icon and nickname. onCreate reads
 * productId and requests the comments with code 1. Case 1 of mHandler copies them into list and
 * fills parallel per-position lists with classify, type, text and time. For each comment it also
 * adds null author slots and starts a queryUser lookup with code 2. Each user reply fills the
 * author slots of every comment by that user. userAnswered then counts answers against
 * commentCount and attaches MyAdapter once all have come back. All of these lists and counters are
 * shared between the handler and the adapter and are indexed by comment position.
 */
package com.example.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.nongchang.http.BaseResponse;
import com.example.nongchang.http.DoRequest;
import com.example.nongchang.http.ServletName;
import com.example.nongchang.http.model.VCommentJSON;
import com.example.nongchang.http.model.VUserJSON;
import com.example.nongchang.http.response.GetQueryCommentResponse;
import com.example.nongchang.http.response.GetUserResponse;
import com.example.nongchang.util.Utils;
import com.example.nongchang.util.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CommentsDetailsActivity extends Activity implements View.OnClickListener{
	
	private TextView tv_back;
	
	ListView lv;
	/**
	 * Comments from the server in reply order. Every parallel list below is indexed by the same
	 * position.
	 */
	List<VCommentJSON> list=new ArrayList<VCommentJSON>();
	/**
	 * Number of comments received. userAnswered compares count against it to know when every
	 * lookup has answered.
	 */
	int commentCount=0;
	int productId;
	List<String> iconlist=new ArrayList<String>();
	List<String> nicknamelist=new ArrayList<String>();
	List<String> commitlist=new ArrayList<String>();
	List<String> timelist=new ArrayList<String>();
	List<Integer> classifylist=new ArrayList<Integer>();
	List<Integer> typelist=new ArrayList<Integer >();
	/**
	 * User lookups answered so far, failures included.
	 */
	int count=0;
	
	private WaitDialog mDialog;
	
	MyAdapter adapter;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_commrnts_details);
		
		mDialog = new WaitDialog(this,R.string.loading_dialog, false, false);
		Intent intent=getIntent();
		// A missing extra gives -1, which is still sent as productid.
		productId=intent.getIntExtra("productId", -1);
		
		// Runs before tv_back is found, yet the reply can't reach tv_back first. It arrives
		// through the main-thread handler, which only runs after onCreate returns.
		requestDataFromServer();
		
		tv_back=(TextView) findViewById(R.id.tv_com);
		tv_back.setOnClickListener(this);
		
		
	}
	
	private void requestDataFromServer() {
        mDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", DoodleApplication.USERID));
        params.add(new BasicNameValuePair("productid", String.valueOf(productId)));
        params.add(new BasicNameValuePair("loginType", DoodleApplication.LOGIN_TYPE));
        
        // Code 1 routes the reply to case 1 of mHandler.
        new Thread(new DoRequest(params, mHandler, new GetQueryCommentResponse(),
                1, ServletName.fmViewComment)).start();
    }
	
	public void queryUser(int userid) {
        // Called once per comment, so the dialog is shown again for each lookup and closed again
        // by each reply.
        mDialog.show();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userid", String.valueOf(userid)));
        // Code 2 routes the reply to case 2. The id sent is the comment author's.
        new Thread(new DoRequest(params, mHandler, new GetUserResponse(),
        		2, ServletName.fmGetPersonalInfo)).start();
    }

    /**
     * Counts one answered user lookup, a failed one too: its comment then shows without an author.
     * The adapter is attached once every comment's lookup has answered. With zero comments no
     * lookup runs, so the list never gets an adapter.
     */
    private void userAnswered() {
        // Pre-increment: with 3 comments the adapter is set on the third answer, when count
        // becomes 3. Any later answer skips this because count is then above 3.
        if (++count == commentCount) {
            lv=(ListView) findViewById(R.id.lv_comments);
            adapter=new MyAdapter();
            lv.setAdapter(adapter);
        }
    }

    GetQueryCommentResponse response;
    GetUserResponse responseu;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    response = (GetQueryCommentResponse) msg.obj;
                    mDialog.dismiss();
                    if (response.getResult() == 0) {
                        // A null or empty comment list adds nothing and leaves commentCount at 0.
                        if (response.getVCommentJSONList() != null && response.getVCommentJSONList().size() > 0) {
                            list.addAll(response.getVCommentJSONList());
                        	
                        }

                        if (list != null && list.size() != 0) {
                        	commentCount=list.size();
							// queryUser runs before this comment's slots are added, yet a reply
							// can't hit a missing slot. Replies reach this handler on the main
							// thread, which only takes them after this loop has finished.
							for(int i=0;i<commentCount;i++){
								int userid=list.get(i).getUserid();
								queryUser(userid);
								
								int classify=list.get(i).getClassify();
								int type=list.get(i).getType();
								String commitd=list.get(i).getContext();
								String creattime=list.get(i).getCreatetime();
								
								classifylist.add(classify);
								typelist.add(type);
								// 作者按评论的位置放入，回答到达的先后不影响
								iconlist.add(null);
								nicknamelist.add(null);
								commitlist.add(commitd);
								timelist.add(creattime);
								
								
							}
						}
                        // Header text is commentdetails1, then the count, then commentdetails2.
                        // With no comments the count shown is 0.
                        tv_back.setText(new StringBuilder(getResources().getString(R.string.commentdetails1))
                				.append(commentCount).append(getResources().getString(R.string.commentdetails2)).toString());
                    } else {
                        // Result 131 gets its own message; other non-zero results show nothing.
                        if (131 == response.getResult()) {
                        	Utils.centerToast(CommentsDetailsActivity.this, getResources().getString(R.string.commentdetails3));
                        }
                    }
                    break;
                case 2:
                	responseu = (GetUserResponse) msg.obj;
                	 mDialog.dismiss();
                	 if (responseu.getResult() == 0) {
                		 VUserJSON user= responseu.getUser();
                		 String nickname=user.getNickname();
                		 String icon=user.getIcon();
                		 // Every comment by this user is filled, not just one. Example: with
                		 // authors 7, 9, 7, the reply for 7 sets positions 0 and 2, and the second
                		 // lookup for 7 writes the same values again.
                		 for (int i = 0; i < list.size(); i++) {
                			 if (list.get(i).getUserid() == user.getUserid()) {
                				 iconlist.set(i, icon);
                				 nicknamelist.set(i, nickname);
                			 }
                		 }
                	 }
                	 // Counted whether or not the result was 0. On failure, that comment keeps a
                	 // null icon and nickname.
                	 userAnswered();
                	 break;
                case 9000:
                    mDialog.dismiss();
                    Utils.centerToast(CommentsDetailsActivity.this, "连接超时");
                    // Once the comments are in, this is a user lookup's failure: it counts as answered.
                    if (commentCount > 0) {
                        userAnswered();
                    }
                    break;
                case 9001:
                    mDialog.dismiss();
                    Utils.centerToast(CommentsDetailsActivity.this, "请检查您的网络状态");
                    // Once the comments are in, this is a user lookup's failure: it counts as answered.
                    if (commentCount > 0) {
                        userAnswered();
                    }
                    break;

                case 9002:
                    mDialog.dismiss();
                    // Here msg.obj is a BaseResponse, and its fail reason is shown as is.
                    BaseResponse resp = (BaseResponse) msg.obj;
                    Utils.centerToast(CommentsDetailsActivity.this, resp.getFailReason());
                    break;
            }
            super.handleMessage(msg);
        }

    };




	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_com:finish();
			break;

		default:
			break;
		}
	}
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// The row count comes from list. The parallel lists have the same length because case
			// 1 adds one entry to each per comment.
			return (list == null || list.size() == 0) ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return getCount() == 0 ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a row is inflated only when none is given. Every field is
			// rewritten below, so no earlier row's values remain.
			if (convertView == null) {
				convertView=LayoutInflater.from(CommentsDetailsActivity.this).inflate(R.layout.lv_comments, null);
			}
			ImageView iv_head=(ImageView) convertView.findViewById(R.id.iv_headpic);
			TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			TextView tvcomment=(TextView) convertView.findViewById(R.id.tv_comment);
			
			TextView tv_time=(TextView) convertView.findViewById(R.id.tv_time);
			
			TextView tv_type=(TextView) convertView.findViewById(R.id.tv_type);
			TextView tv_classify=(TextView) convertView.findViewById(R.id.tv_size);
			
			
			// Icon and nickname stay null for comments whose lookup failed.
			Utils.getPic(CommentsDetailsActivity.this, iconlist.get(position), 2, iv_head);
			tv_name.setText(nicknamelist.get(position));
			tvcomment.setText(commitlist.get(position));
			tv_time.setText(timelist.get(position));
			
			String classify=null;
			String type=null;
			int classifyn=classifylist.get(position);
			int typen=typelist.get(position);
			// Classify codes 1 to 4 pick a label. Any other value leaves classify null, and the
			// view shows empty text.
			if (classifyn==1) {
				classify=getResources().getString(R.string.commentdetails4);
			}else if(classifyn==2){
				classify=getResources().getString(R.string.commentdetails5);
			}else if(classifyn==3){
				classify=getResources().getString(R.string.commentdetails6);
			}else if(classifyn==4){
				classify=getResources().getString(R.string.commentdetails7);
			}
			// Type codes 0 to 7 pick a label, and type 0 shares its string with classify 1. Any
			// other code shows empty text.
			if (typen==0) {
				type=getResources().getString(R.string.commentdetails4);
			}else if(typen==1){
				type=getResources().getString(R.string.commentdetails8);
			}else if(typen==2){
				type=getResources().getString(R.string.commentdetails9);
			}else if(typen==3){
				type=getResources().getString(R.string.commentdetails10);
			}else if(typen==4){
				type=getResources().getString(R.string.commentdetails11);
			}else if(typen==5){
				type=getResources().getString(R.string.commentdetails12);
			}else if(typen==6){
				type=getResources().getString(R.string.commentdetails13);
			}else if(typen==7){
				type=getResources().getString(R.string.commentdetails14);
			}
			tv_type.setText(type);
			tv_classify.setText(classify);
			
			
			return convertView;
		}
		
	}
}
