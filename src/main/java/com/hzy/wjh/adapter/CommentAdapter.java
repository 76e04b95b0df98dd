/*
 * Shows product comments as rows with a masked user number, the comment text, its creation time
 * and a star rating. A caller hands the list to setCommentList, which stores it and requests a
 * redraw; until then the list is null and the count is zero. getView inflates product_comment_item
 * only when no row is recycled and caches its child views in a Viewholder stored as the row's tag,
 * so later binds skip the view lookups.
 */
package com.hzy.wjh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.hzy.wjh.R;
import com.hzy.wjh.bean.CommentList;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	
	public CommentAdapter(Context context  ){
		this.context = context ;
	}
	
	List<CommentList> commentList;
	public List<CommentList> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<CommentList> commentList) {
		this.commentList = commentList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return  commentList == null ? 0 :commentList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Viewholder viewholder  ;
		if(convertView==null){
			convertView   = LayoutInflater.from(context).inflate(R.layout.product_comment_item, null);
			
		    ImageView iv_user =   (ImageView) convertView.findViewById(R.id.iv_user );
		    TextView  tv_userName =  (TextView) convertView.findViewById(R.id.tv_userName);
		    TextView  tv_comment =  (TextView) convertView.findViewById(R.id.tv_comment);
		    TextView  tv_commentTime =  (TextView) convertView.findViewById(R.id.tv_commentTime);
		    TextView  tv_time =  (TextView) convertView.findViewById(R.id.tv_time);
		    RatingBar ratingBar =  (RatingBar) convertView.findViewById(R.id.ratingBar1);
		    
		    
		   viewholder = new  Viewholder( iv_user,tv_userName,tv_comment,tv_commentTime,tv_time ,ratingBar);
		   convertView.setTag(viewholder);
			
		}else{
			// Recycled rows come from the inflate branch above, which set this tag.
			viewholder = (Viewholder) convertView.getTag();
		}
		
		CommentList comment = commentList.get(position);
		
		// The number needs at least four characters for both substrings to stay in range; for
		// example 12345678901 becomes 123****8901.
		String userNo = comment.getUserNo();
		
		// 隐藏用户号中间部分，只显示前三位和后四位
		userNo = userNo.substring(0, 3) + "****" + userNo.substring(userNo.length()-4);
		
		viewholder.tv_userName.setText(userNo);
		
		viewholder.tv_comment.setText(comment.getContent() + "");
		
		viewholder.tv_time.setText(comment.getCreateTime() + "");
		
		// The rating bar takes the star value straight from the comment.
		viewholder.ratingBar.setRating(comment.getPstar());
		
		 return convertView;
	}

	/**
	 * Holds the six child views found at inflate time so recycled rows are rebound without
	 * repeated findViewById calls.
	 */
	class Viewholder{
		
		ImageView iv_user;
	    TextView  tv_userName ;
	    TextView  tv_comment ;
	    TextView  tv_commentTime ;
	    TextView  tv_time  ;
	    RatingBar ratingBar;
	    private Viewholder(ImageView iv_user,TextView  tv_userName, TextView  tv_comment, TextView  tv_commentTime,   TextView  tv_time ,RatingBar ratingBar) {
	    	this.iv_user = iv_user;
	    	this.tv_userName = tv_userName;
	    	this.tv_comment = tv_comment;
	    	this.tv_commentTime = tv_commentTime;
	    	this.tv_time = tv_time;
	    	this.ratingBar = ratingBar;
		}
		
	}

}
