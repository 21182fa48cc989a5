/*
 * Shows one of many screens inside a single activity, chosen by the "title" intent extra:
 * SelectFragment maps that title either to a fragment added into the content container or to a
 * hand-off to Public2_Activity. SetUI wires the title bar and then calls SelectFragment once, and
 * handleMessage can call it again with another title. For the comment screen, the right-hand title
 * text becomes a publish button. It posts the comment through OKhttpManager with flag 1313025, and
 * onSuccess closes the activity when the result code is 0. onActivityResult passes camera and
 * gallery results through CropImageUtils and hands the cropped path back to that same comment
 * fragment. onResume reads shared flags in Declare to decide whether to close itself after a web
 * page opened from here.
 */
package com.sec.freshfood.ui.APPFragment.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.okhttplib.HttpInfo;
import com.sec.freshfood.Bean.JSON_Tool;
import com.sec.freshfood.Bean.MyGiftBean;
import com.sec.freshfood.R;
import com.sec.freshfood.base.BaseFragmentActivity;
import com.sec.freshfood.constant.Declare;
import com.sec.freshfood.ui.APPFragment.Activity_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.Login_Fragment.Registered_Fragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AdapaterUtil.CropImageUtils;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Add_Address_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.AppraiseHistoryFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Appraise_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Modify_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Cnsumption_record;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Red_Details_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_Top_Up_record;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.My_top_up_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Red_instructions_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Set_Personal_information_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Shopping_Cart_Settlement_activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.VipCard_information_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Vip_Binding_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Vip_Open_Card_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.Vip_replace_Activity;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment.ForetasteDetailsFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.foretaste_fragment.ForetasteRuleFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment.IntegralExchangeFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment.IntegralRecordFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.integral_mall_fragment.IntegralStrategyFragment;
import com.sec.freshfood.ui.APPFragment.fragment.fragment2.shark_fragment.SharkRuleFragment;
import com.sec.freshfood.ui.html.DroidHtmlActivity;
import com.sec.freshfood.utils.OKhttpManager;
import com.sec.freshfood.utils.ToastFactory;

/**
 * Implements Handler.Callback so that a Message carrying a title can switch screens, and
 * HttpCallback so that OKhttpManager reports each response together with the flag it was posted
 * with.
 */
public class Public_Activity extends BaseFragmentActivity implements
		Handler.Callback, OKhttpManager.HttpCallback {

	/**
	 * The other title-bar views are looked up inside this layout in init, so init must run after
	 * setContentView.
	 */
	private LinearLayout TitleLL = null;
	private ImageView Top = null, baidumap = null;
	private TextView title = null, right_text = null;

	/**
	 * Holds the current screen for every title except the comment one. hidtFragment removes it and
	 * sets it to null at the start of each SelectFragment call, so each call builds a fresh
	 * instance.
	 */
	private Fragment fragment = null;
	/**
	 * Kept apart from fragment and never removed by hidtFragment, because onActivityResult needs
	 * it later to deliver the cropped photo path.
	 */
	private Appraise_Activity AppraiseFragment = null;
	/**
	 * Passes this activity as the callback, so responses arrive in onSuccess or onError.
	 */
	private OKhttpManager oKhttpManager = new OKhttpManager(this);
	private Set_Personal_information_Activity set_personal_information = null;
	private Activity_Fragment activity_fragment = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_activity);
		init();
		SetUI();
	}

	private void init() {
		TitleLL = (LinearLayout) findViewById(R.id.public_activity_title_layout);
		Top = (ImageView) TitleLL.findViewById(R.id.title_activity_top_image);
		title = (TextView) TitleLL.findViewById(R.id.title_activity_title);
		baidumap = (ImageView) TitleLL.findViewById(R.id.baidumap_image);
		right_text = (TextView) TitleLL.findViewById(R.id.title_right_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Temp is true only while DroidHtml_Title is false, which StartWebViewActivity sets just
		// before opening a page.
		boolean Temp = Declare.DroidHtml_Title ? false : true;
		// Closes this screen on return from a web page only when the shared RELOAD and TAB == 2
		// state also holds. The flag is set back to true first so the check does not fire again.
		if (Declare.RELOAD == true && Declare.TAB == 2 && Temp == true) {
			Declare.DroidHtml_Title = true;
			Public_Activity.this.finish();
		}
	}

	private void SetUI() {
		// The same extra sets the visible title and drives the switch in SelectFragment. A missing
		// extra gives null, and switching on a null String throws a NullPointerException.
		String titleName = getIntent().getStringExtra("title");
		title.setText(titleName);
		Top.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// While Control is 0 the back image closes the activity. Otherwise it resets
				// Control and re-selects the screen named by Activity_Name.
				if (Control == 0) {
					Public_Activity.this.finish();
					Public_Activity.this.setContentView(R.layout.null_activity);
					System.gc();
				} else {
					Return_Top_Acitivity();
				}

			}
		});
		baidumap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the address search page in DroidHtmlActivity through StartWebViewActivity.
				StartWebViewActivity(Declare.Production_Service
						+ "/pages/search/address.html");
			}
		});
		SelectFragment(titleName);

	}

	private void StartWebViewActivity(String url) {
		Bundle bundle = new Bundle();
		// Cleared here so onResume can tell, on return, that a web page was opened from this
		// screen.
		Declare.DroidHtml_Title = false;
		bundle.putString("url", url);
		Intent intent = new Intent(Public_Activity.this,
				DroidHtmlActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void SelectFragment(String name) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The removal joins the same transaction that is committed at the end of this method, so
		// the old and new fragments change together.
		hidtFragment(ft);
		switch (name) {
		case "我的收货地址":
			StartActivity("我的收货地址");
			break;
		case "发表评价":
			// For this title the right-hand text becomes the publish button, and its click handler
			// is attached below.
			right_text.setVisibility(View.VISIBLE);
			right_text.setText("发布");
			right_text.setTextColor(getResources().getColor(
					R.color.color_ffae06));
			if (AppraiseFragment == null) {
				AppraiseFragment = new Appraise_Activity();
				FtAdd(ft, AppraiseFragment);

				Bundle b = new Bundle();
				// Requires the "Extra" serializable to be a CxxUserGiftListBean. If it is missing,
				// bean is null and the next line throws.
				final MyGiftBean.RespBodyBean.CxxUserGiftListBean bean = (MyGiftBean.RespBodyBean.CxxUserGiftListBean) getIntent()
						.getSerializableExtra("Extra");
				b.putString("ImageUrl", bean.getGiftimgUrl());
				b.putString("shopName", bean.getGiftName());
				AppraiseFragment.setArguments(b);

				right_text.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String s = AppraiseFragment.getAppraiseStringEtv()
								.getText().toString();
						// isTopImage returning false is treated as a photo upload still in
						// progress, so publishing waits. After that check, empty text is refused
						// with a toast before any request is sent.
						if (!AppraiseFragment.isTopImage()) {
							ToastFactory.showShort(Public_Activity.this,
									"正在上传图片，请稍等");
						} else {
							if (s.length() > 0) {
								JSON_Tool.jsonPutBuild json = new JSON_Tool.jsonPutBuild();
								// The body carries the gift id and type from the bean, the typed
								// comment, the fragment's photo path and the gift name. The post
								// uses flag 1313025 so onSuccess can recognise the reply.
								json.put("srcId", bean.getId())
										.put("comment", s)
										.put("imgUrl",
												AppraiseFragment.getPhotoPath())
										.put("srcType", bean.getType())
										.put("prodName", bean.getGiftName());
								oKhttpManager
										.doPostAsync(
												Public_Activity.this,
												Declare.Production_Service
														+ "/app/cxxuser/tocomment",
												json.getJson(), 1313025);
							} else {
								ToastFactory.showShort(Public_Activity.this,
										"内容不能为空哦！");
							}
						}
					}
				});
			} else {
				ft.show(AppraiseFragment);
			}
			break;
		case "评价记录":
			if (fragment == null) {
				fragment = new AppraiseHistoryFragment();
				Bundle b = new Bundle();
				MyGiftBean.RespBodyBean.CxxUserGiftListBean bean = (MyGiftBean.RespBodyBean.CxxUserGiftListBean) getIntent()
						.getSerializableExtra("Extra");
				// The history screen gets the whole bean rather than selected fields.
				b.putSerializable("Extra", bean);
				fragment.setArguments(b);

				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "修改密码":
			if (fragment == null) {
				fragment = new Modify_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "联系客服":
			StartActivity("联系客服");
			break;
		case "提交订单":
			if (fragment == null) {
				fragment = new Shopping_Cart_Settlement_activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "红包详情":
			if (fragment == null) {
				fragment = new My_Red_Details_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "红包说明":
			if (fragment == null) {
				fragment = new Red_instructions_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "开通会员卡":
			if (fragment == null) {
				fragment = new Vip_Open_Card_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "绑定会员卡":
			if (fragment == null) {
				fragment = new Vip_Binding_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "更换会员卡":
			if (fragment == null) {
				fragment = new Vip_replace_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "新增地址":
			if (fragment == null) {
				fragment = new Add_Address_Activity();
				Bundle bundle = new Bundle();
				// Both address titles create the same fragment and differ only in this "type"
				// argument: "Add~" here, "Modify" below.
				bundle.putString("type", "Add~");
				fragment.setArguments(bundle);
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "修改收货地址":
			if (fragment == null) {
				fragment = new Add_Address_Activity();
				Bundle bundle = new Bundle();
				bundle.putString("type", "Modify");
				fragment.setArguments(bundle);
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "充值":
			if (fragment == null) {
				fragment = new My_top_up_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "快速注册":
			if (fragment == null) {
				fragment = new Registered_Fragment();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "支付宝支付":
			StartActivity("支付宝支付");
			break;
		case "微信支付":
			StartActivity("微信支付");
			break;
		case "会员卡支付":
			StartActivity("会员卡支付");
			break;
		case "充值记录":
			if (fragment == null) {
				fragment = new My_Top_Up_record();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "消费记录":
			if (fragment == null) {
				fragment = new My_Cnsumption_record();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "会员卡详情":
			if (fragment == null) {
				fragment = new VipCard_information_Activity();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "兑换详情":
			if (fragment == null) {
				fragment = new IntegralExchangeFragment();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "兑换记录":
			// Here the right-hand text is a link. Clicking it hands a different title to
			// Public2_Activity, and StartActivity then finishes this activity.
			right_text.setVisibility(View.VISIBLE);
			right_text.setText("明细");
			right_text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StartActivity("积分明细");
				}
			});
			if (fragment == null) {
				fragment = new IntegralRecordFragment();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "积分攻略":
			if (fragment == null) {
				fragment = new IntegralStrategyFragment();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "试吃详情":
			if (fragment == null) {
				fragment = new ForetasteDetailsFragment();
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		case "活动规则":
		case "试吃规则":
			if (fragment == null) {
				// Both titles share this case. Only the activity-rules screen receives the
				// caller's "Activity_Type" (1 hides the prize grid).
				if ("试吃规则".equals(name)) {
					fragment = new ForetasteRuleFragment();
				} else {
					fragment = new SharkRuleFragment();

					Bundle bundle = new Bundle();
					bundle.putInt("Activity_Type",
							getIntent().getIntExtra("Activity_Type", 0));
					fragment.setArguments(bundle);
				}
				FtAdd(ft, fragment);
			} else {
				ft.show(fragment);
			}
			break;
		default:
			break;

		}
		// Commits on every path. For titles handed off through StartActivity, or titles that hit
		// default, the transaction holds only the removal of the previous fragment, if there was
		// one.
		ft.commit();
	}

	/**
	 * Activity_Name starts as the empty string, which matches no case. With that value the switch
	 * hits default, and the call only removes the current fragment.
	 */
	private void Return_Top_Acitivity() {
		Control = 0;
		SelectFragment(Activity_Name);

	}

	private void FtAdd(FragmentTransaction ft, Fragment f) {
		// Every screen goes into the same container view. The old one leaves through hidtFragment,
		// or through ft.show for a reused comment fragment.
		ft.add(R.id.public_activity_fragmentlayout, f);
	}

	private void StartActivity(String name) {
		// Titles routed here show no content in this activity: the title is forwarded to
		// Public2_Activity and this activity finishes at once.
		Intent intent = new Intent(this, Public2_Activity.class);
		intent.putExtra("title", name);
		startActivity(intent);
		finish();
	}

	// Removes the current fragment within the caller's transaction, which the caller commits
	private void hidtFragment(FragmentTransaction ft) {
		if (fragment != null) {
			ft.remove(fragment);
			fragment = null;
		}
	}

	/**
	 * Control and Activity_Name are read only by the back-button handler and by
	 * Return_Top_Acitivity.
	 */
	private int Control = 0;
	private String Activity_Name = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CropImageUtils interprets the request code. A finished photo or gallery pick is sent
		// back into cropping, and only the cropped path reaches the comment fragment.
		CropImageUtils.getInstance().onActivityResult(this, requestCode,
				resultCode, data, new CropImageUtils.OnResultListener() {

					@Override
					public void takePhotoFinish(String path) {
						CropImageUtils.getInstance().cropPicture(
								Public_Activity.this, path);
					}

					@Override
					public void selectPictureFinish(String path) {
						CropImageUtils.getInstance().cropPicture(
								Public_Activity.this, path);
					}

					@Override
					public void cropPictureFinish(String path) {
						// If the comment screen was never created, as under any other title, the
						// crop result is dropped and a failure toast is shown instead.
						if (AppraiseFragment != null) {
							AppraiseFragment.GetiamgePath(path);
						} else {
							ToastFactory.showShort(getApplicationContext(),
									"获取图片失败");
						}
					}
				});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// msg.obj must be non-null; its toString value is used as a title exactly as if it came
		// from the intent. Returning false leaves the message unconsumed.
		String s = msg.obj.toString();
		SelectFragment(s);
		return false;
	}

	@Override
	public void onSuccess(HttpInfo info, int flag) {
		if (flag == 1) {
			// An empty respHeader string means no header was found, and then nothing is shown.
			// Result code 0 opens the coupon reminder page, 1004 opens the scanned page, and any
			// other code shows a server error toast.
			String respHeader = JSON_Tool.GetJsonString(info.getRetDetail(),
					"respHeader");
			if (!("".equals(respHeader))) {
				int resultCode = JSON_Tool.GetJsonInteger(respHeader,
						"resultCode");
				if (resultCode == 0) {
					StartWebViewActivity(Declare.Production_Service
							+ "/pages/busi/coupon-reminder.html?isApp=1");
				} else if (resultCode == 1004) {
					StartWebViewActivity(Declare.Production_Service
							+ "/pages/busi/scaned.html?isApp=1");
				} else {
					ToastFactory.showShort(getApplicationContext(),
							"服务器异常，请稍后再试");
				}

			}
		} else if (flag == 1313025) {
			// This branch answers the comment post. Unlike flag 1 it does not check for an empty
			// header before reading resultCode. Code 0 toasts success and closes the activity; any
			// other code toasts failure and keeps the text for another try.
			String responseCode = JSON_Tool.GetJsonString(info.getRetDetail(),
					"respHeader");
			int resultCode = JSON_Tool.GetJsonInteger(responseCode,
					"resultCode");
			if (resultCode == 0) {
				ToastFactory.showShort(this, "发表成功");
				finish();
			} else {
				ToastFactory.showShort(this, "发表失败");
			}
		}
	}

	@Override
	public void onError(HttpInfo info, int flag) {
	}

}
