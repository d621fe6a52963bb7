/*
 * Lists products, one row each, from the list given at construction. getView reuses rows through a
 * holder kept in the tag and sets the first row's top margin. It fills in the name, the term in
 * days, the rate from CommonUtils.formatRate and a money icon chosen by term. It then attaches new
 * info and buy click handlers bound to that row's product. Those handlers read infoListener and
 * buyListener from this adapter only at the moment of a tap, so setInfoListener and setBuyListener
 * work whether they are called before or after the list is shown.
 */
package com.taldavan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldavan.R;
import com.taldavan.util.CommonUtils;
import com.pinting.open.pojo.model.product.Product;

import java.util.ArrayList;

/**
 * 理财适配器
 *
 * Lists products; the info and buy taps are passed on to the listeners set on this adapter.
 */
public class ProductAdapter extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;

	private ArrayList<Product> products;

	/**
	 * Package-private so that ProductInfoClickListener can read it at tap time; while null, info
	 * taps do nothing.
	 */
	ProductInfoListener infoListener;
	
	/**
	 * Read by ProductBuyClickListener when the buy button is tapped; it may stay null.
	 */
	ProductBuyListener buyListener;

	public ProductAdapter(Context context, ArrayList<Product> products) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.products = products;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return products == null ? 0 : products.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View contentView, ViewGroup parent) {
		ProductHolder holder;
		if (contentView == null) {
			contentView = inflater
					.inflate(R.layout.adapter_licai_product, null);
			holder = new ProductHolder();
			holder.rootLayout = (LinearLayout) contentView
					.findViewById(R.id.licai_list_item_root);
			holder.nameText = (TextView) contentView
					.findViewById(R.id.product_name);
			holder.horizonText = (TextView) contentView
					.findViewById(R.id.investment_horizon);
			holder.annualizedText = (TextView) contentView
					.findViewById(R.id.annualized_return);
			holder.moneyImage = (ImageView) contentView
					.findViewById(R.id.product_list_money_img);
			holder.buyButton = (FrameLayout) contentView
					.findViewById(R.id.product_list_buy_btn);
			holder.infoButton = (FrameLayout) contentView
					.findViewById(R.id.product_list_info_btn);

			contentView.setTag(holder);
		} else {
			holder = (ProductHolder) contentView.getTag();
		}

		// Only the first row is given a 16 dp top margin. Others reset to 0 because the view may be
		// recycled from the first row.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rootLayout
				.getLayoutParams();
		if (position == 0) {
			lp.topMargin = CommonUtils
					.dpToPx(context, 16f);
		} else {
			lp.topMargin = 0;
		}
		holder.rootLayout.setLayoutParams(lp);
		
		Product product = products.get(position);
		holder.nameText.setText(product.getName());
		// The raw term string is shown with the day suffix appended; it is not parsed here.
		holder.horizonText.setText(product.getTerm() + "天");
		holder.annualizedText.setText(CommonUtils.formatRate(product));

		int iconRes = getTermIconRes(product.getTerm());
		holder.moneyImage.setImageResource(iconRes);
		
		// New listeners are attached on every bind, so a recycled row's buttons always act on the
		// product now shown, not the one the row held before.
		holder.infoButton.setOnClickListener(
				new ProductInfoClickListener(this, product));
		holder.buyButton.setOnClickListener(
				new ProductBuyClickListener(this, product));

		return contentView;
	}

	private class ProductHolder {
		LinearLayout rootLayout;
		TextView nameText;
		TextView annualizedText;
		TextView horizonText;
		ImageView moneyImage;
		FrameLayout buyButton;
		FrameLayout infoButton;
	}
	
	/**
	 * Picks an icon from the term in days. A null term keeps money1. Up to 30 gives money4, 31 to
	 * 90 gives money3, 91 to 180 gives money2, and anything above 180 keeps money1. Text that is
	 * not an integer parses as 0 and so gets money4. For example, "60" gives money3, "365" gives
	 * money1 and "-5" gives money4.
	 */
	private int getTermIconRes(String term) {
		int ret = R.drawable.money1;
		if (null != term) {
			int termInt = 0;
			try {
				termInt = Integer.valueOf(term);
			} catch (NumberFormatException e) {
				
			}
			if (termInt <= 30) {
				ret = R.drawable.money4;
			} else if (termInt > 30 && termInt <= 90) {
				ret = R.drawable.money3;
			} else if (termInt > 90 && termInt <= 180) {
				ret = R.drawable.money2;
			} else if (termInt <= 180) {	
				ret = 0;
			}
		}
		return ret;
	}

	/**
	 * Replaces any earlier listener; passing null makes info taps do nothing.
	 */
	public void setInfoListener(ProductInfoListener infoListener) {
		this.infoListener = infoListener;
	}


	public void setBuyListener(ProductBuyListener buyListener) {
		this.buyListener = buyListener;
	}

	/**
	 * Receives the product of the row whose info button was tapped.
	 */
	public static interface ProductInfoListener {
		void onInfoClick(Product product);
	}
	
	/**
	 * Receives the product of the row whose buy button was tapped.
	 */
	public static interface ProductBuyListener {
		void onBuyClick(Product product);
	}
}
