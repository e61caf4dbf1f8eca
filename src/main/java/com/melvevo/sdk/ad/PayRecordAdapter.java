/*
 * Feeds payment records from the owner's PayMentInfo into the records ListView and builds each row
 * by hand. Every lookup goes through owner.info at call time. A null info or a null list therefore
 * yields zero rows and null items instead of an error, and the rows show whatever list info holds
 * when the ListView asks.
 */
package com.melvevo.sdk.ad;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

class PayRecordAdapter extends BaseAdapter {

	final PayFormView owner;
	PayRecordAdapter(PayFormView owner){
		this.owner=owner;
	}
	/**
	 * Returns null when info or its list is null. Otherwise the index goes straight to the list's
	 * get with no bounds check.
	 */
	public PayItem getRecord(int i){
		if(this.owner.info!=null&&this.owner.info.getPayList()!=null){
			return (PayItem)this.owner.info.getPayList().get(i);
		}else{
			return null;
		}
	}
	@Override
	public int getCount() {
		if(this.owner.info!=null&&this.owner.info.getPayList()!=null)
			return this.owner.info.getPayList().size();
		else
			return 0;
	}

	@Override
	public Object getItem(int i) {
		return this.getRecord(i);
	}

	@Override
	public long getItemId(int i) {
		// Positions double as ids, so an id changes whenever the list changes.
		return i;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup parent) {
		LinearLayout ll;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		// A new row is a grey 1px border around a light box of four coloured text lines, followed
		// by a spacer. A recycled row is assumed to have this shape, and its texts are found by
		// the fixed ids.
		if (convertView == null ){
			int color=Color.parseColor("#4B8FC9");
			ll=new LinearLayout(this.owner.context);
			ll.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			ll.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout border=new LinearLayout(this.owner.context);
			border.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			border.setBackgroundColor(Color.parseColor("#B0B0B0"));
			border.setPadding(1, 1, 1, 1);
			LinearLayout box=new LinearLayout(this.owner.context);
			box.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			box.setOrientation(LinearLayout.VERTICAL);
			box.setBackgroundColor(Color.parseColor("#F5F5F5"));
			box.setPadding(5, 5, 5, 5);
			
			tv1=new TextView(this.owner.context);
			tv1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv1.setTextColor(color);
			tv1.setId(201305001);
			box.addView(tv1);
			
			tv2=new TextView(this.owner.context);
			tv2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv2.setTextColor(color);
			tv2.setId(201305002);
			box.addView(tv2);
			
			tv3=new TextView(this.owner.context);
			tv3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv3.setTextColor(color);
			tv3.setId(201305003);
			box.addView(tv3);
			
			tv4=new TextView(this.owner.context);
			tv4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			tv4.setTextColor(color);
			tv4.setId(201305004);
			box.addView(tv4);
			
			border.addView(box);
			
			View v=new View(this.owner.context);
			// owner.padding is read when the row is built, so after showRecords has run it is 8dp
			// in pixels.
			v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,this.owner.padding));
			ll.addView(border);
			ll.addView(v);
		}
		else{
			ll=(LinearLayout)convertView;
			tv1 = (TextView)ll.findViewById(201305001);
			tv2 = (TextView)ll.findViewById(201305002);
			tv3 = (TextView)ll.findViewById(201305003);
			tv4 = (TextView)ll.findViewById(201305004);
		}
		
		PayItem r=this.getRecord(i);
		// A null record leaves the texts unchanged, so a recycled row keeps the previous record's
		// content.
		if(r!=null){
			// Status 200 shows success and 0 shows waiting for payment. Any other code shows the
			// record's own statusText.
			if(r.status == 200){
				tv1.setText("充值状态：支付成功");
			}else if(r.status == 0){
				tv1.setText("充值状态：等待支付");
			}else{
				tv1.setText("充值状态：" + r.statusText);
			}
			tv2.setText("订单编号：" + r.orderNo);
			tv3.setText("充值金额：" + r.amount + "     充值方式：" + r.payType);
	        tv4.setText("充值时间：" + r.time);
		}
		
		return ll;
	}

	@Override
	public boolean isEnabled(int i)
    {
        // Rows are display-only: disabling every row makes them neither clickable nor selectable.
        return false;
    }
	
}
