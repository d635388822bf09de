/*
 * A process-wide singleton passes the game's calls for init, login, payment, SMS payment, exit and
 * the Activity lifecycle on to one BeldelinProxyStub. The stub is chosen by reflection from the
 * Beldelin.channel and Beldelin.sns_channel metadata, and BeldelinProxyStubImpl is used when no
 * class is found. onCreate and init both resolve the stub after the metadata is loaded, and most
 * entry points return early while it is null. Calls are posted to the Activity's UI thread, and
 * lifecycle events also go to the BeldelinSmsProxy instance when one exists. activityRef holds the
 * latest Activity weakly, and isRunning checks it.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BeldelinProxy {
	
	/**
	 * 创建SDK的桥接
	 */
	private static final BeldelinProxy instance = new BeldelinProxy();
	
	/**
	 * activity
	 */
	WeakReference<Activity> activityRef;
	
	/*
	 * 角色登录信息
	 */
	public Bundle roleInfo = new Bundle();
	/**
	 * 创建代理类
	 */
	public BeldelinProxyStub stub;
	/**
	 * Read by BeldelinProxyStubImpl.reLogin, which calls it with "success" after Beldelin.logout.
	 */
	public Beldelin.LogoutListener logoutListener;
		
	

	/**
	 * Holds the wrapper built by setPurchaseSuccessListener, which reports success to the order
	 * list and passes codes of 100 and above on to the caller's listener.
	 */
	public Beldelin.PurchaseListener purchaseListener;

	/**
	 * Time in milliseconds of the last accepted smsPay call, or 0 before the first one; smsPay
	 * uses it to reject repeated taps.
	 */
	private Long lastSmsPayTime = 0L;
	
	/**
	 * Private, so the static instance is the only one.
	 */
	private BeldelinProxy() {
	}
	
	/**
	 * 初始化代理 
	 */
	private void initStub(){
		//获取Kunlun.channel信息
		String channelTxt = getMetaData().getString("Beldelin.channel");
		// Channels containing "beldelin" are skipped so the default stub is used. For channel "abc"
		// the class loaded is com.beldelin.platform.android.gamecenter.abc.BeldelinProxyStubImpl4abc.
		if(channelTxt != null && !"".equals(channelTxt) && !channelTxt.contains("beldelin")){
			// A stub resolved earlier is kept, so the second call (onCreate, then init) does not
			// replace it.
			if(stub == null){
				try {
					// newInstance needs a public no-argument constructor. A missing class, a
					// failed constructor or a failed cast is logged, and stub stays null so the
					// sns_channel lookup or the default can apply.
					stub =  (BeldelinProxyStub) Class
							.forName(
									"com.beldelin.platform.android.gamecenter."+channelTxt+".BeldelinProxyStubImpl4"+channelTxt
									).newInstance();
				} catch (Exception e) {
					BeldelinUtil.logd("BeldelinProxy", "Beldelin.channel:"+e.getMessage());
				}
			}
			
		}
		
		//获取Kunlun.sns_channel信息
		String snsChannelTxt = getMetaData().getString("Beldelin.sns_channel");
		// Checked only when the channel lookup left stub null. Unlike the channel key, names
		// containing "beldelin" are not excluded here.
		if(snsChannelTxt != null && !"".equals(snsChannelTxt)){
			if(stub == null){
				//依次尝试两个包路径
				try {
					stub =  (BeldelinProxyStub) Class
					.forName(
        					"com.beldelin.sns.channel."+snsChannelTxt+".BeldelinProxyStubImpl4"+snsChannelTxt

							).newInstance();
				} catch (Exception e) {
					BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:"+e.getMessage());
					// The second package is tried only when the first lookup throws.
					try {
						stub =  (BeldelinProxyStub) Class
								.forName(
										"cn.kalends.channel."+snsChannelTxt+".BeldelinProxyStubImpl4"+snsChannelTxt
										).newInstance();
					} catch (Exception e1) {
						BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:"+e1.getMessage());
					}
					
				}
			}
			
		}
			

		
		
		// After this point stub is non-null, and nothing in this class sets it back to null.
		if(stub == null){
			//未找到渠道实现时使用默认实现
			stub = new BeldelinProxyStubImpl();
		}
	}
	
	/**
	 * 返回单例 创建一个SDK的桥接
	 * @return
	 */
	public static BeldelinProxy getInstance() {
		return instance;
	}


	/**
	 * 全局初始化操作
	 * 
	 * @param activity
	 */
	public void init(final Activity activity,final Beldelin.initCallback callback) {
		//保存activity
		activityRef = new WeakReference<Activity>(activity);
		// Beldelin.init runs before initStub, and the stub's own init is posted to the UI thread
		// after that.
		Beldelin.init(activity);
		initStub();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Completion chain: the stub's init runs first, then an update check if
				// Beldelin.autoUpdate is set, then SMS init if an SMS channel is configured. The
				// callback gets the update result or the stub's result, or it is handed to initSms
				// to report.
				stub.init(activity, new Beldelin.initCallback() {
					@Override
					public void onComplete(int returnCode, Object msg) {
						String update = getMetaData().getString(
								"Beldelin.autoUpdate");
						if (!TextUtils.isEmpty(update)) {
							BeldelinUpdateUtil.checkUpdate(activity, update,
									new BeldelinUpdateUtil.UpdateListener() {
										@Override
										public void onComplete(int returnCode,
												String msg) {
											if (!TextUtils.isEmpty(BeldelinSmsProxy
													.getChannel())) {
												BeldelinSmsProxy.initSms(activity,
														callback);
											} else {
												callback.onComplete(returnCode,
														msg);
											}
										}
									});
						} else {
							if (!TextUtils.isEmpty(BeldelinSmsProxy.getChannel())) {
								BeldelinSmsProxy.initSms(activity,
										callback);
							} else {
								callback.onComplete(returnCode,msg);
							}
						}
					}
				});
			}
		});
		// This runs on the calling thread right after the post, so it can run before stub.init.
		// The default of 0 means that a missing key or any value of 0 or less skips the server
		// setup.
		int serverId = getMetaData().getInt("Beldelin.serverId", 0);
		if (serverId > 0) {
			setBeldelinServerId(String.valueOf(serverId));
		}
	}

	/**
	 * 登陆接口
	 * 
	 * @param activity
	 */
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		if (activity == null||stub == null) {
			return;
		}
		activityRef = new WeakReference<Activity>(activity);
		// Set before each login, so the first successful result calls onAuthenticated and then
		// clears the flag; later results do not call it again.
		Beldelin.adSkipped = true;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.doLogin(activity, new Beldelin.LoginListener() {
					@Override
					public void onComplete(int returnCode, String msg,
							BeldelinEntity data) {
						// The caller's listener is notified before onAuthenticated. data is read
						// only when returnCode is 0.
						loginListener.onComplete(returnCode, msg, data);
						if (returnCode == 0 && Beldelin.adSkipped) {
							Beldelin.adSkipped = false;
							Beldelin.onAuthenticated(activity,
									data.getIsNewUser());
						}
					}
				});
			}
		});

	}

	public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
		if (activity == null||stub==null) {
			// With no activity or stub, the caller is told that no dialog was shown.
			callback.onNodialog();
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The SMS proxy takes over exit only when no Beldelin.channel key is present.
				if (BeldelinSmsProxy.getInstance() != null &&
						!getMetaData().containsKey("Beldelin.channel")) {
					BeldelinSmsProxy.getInstance().exit(activity, callback);
				}else{
					stub.exit(activity, callback);
				}
			}
		});

	}

	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate,
			final String productName, final Beldelin.PurchaseDialogListener dialogListener) {
		// If the user is not logged in and login is required: when an SMS proxy exists or
		// autoLogin is set, it logs in first and, on success, calls purchase again with the same
		// arguments. Otherwise it goes on to purchase without logging in.
		if (!Beldelin.isLogin()&&!getMetaData().getBoolean("Beldelin.notNeedLogin")) {
			if(BeldelinSmsProxy.getInstance() != null || getMetaData().getBoolean("Beldelin.autoLogin")){
				doLogin(activity, new Beldelin.LoginListener() {
					@Override
					public void onComplete(int returnCode, String msg,
							BeldelinEntity data) {
						if (returnCode != 0) {
							dialogListener.onComplete(-1, "Login failure");
						} else {
							purchase(activity, itemName, price,
									appRate, productName, dialogListener);
						}
					}
				});
				return;
			}
		}

		if (activity == null||stub==null) {
			return;
		}
		activityRef = new WeakReference<Activity>(activity);
		
		//将价格作为订单扩展信息
		List<String> list=new ArrayList<String>();
		// For price 650 the single entry is the text price":"650, quote characters included, and
		// it is handed to Beldelin.setPayOrderExt.
		list.add("price\":\""+price);
		Beldelin.setPayOrderExt(list);
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.purchase(activity, itemName, price,
						appRate, productName, dialogListener);
			}
		});

	}

	public void smsPay(final Activity activity, final String itemName,
			final String callCode, final int price,final Beldelin.PurchaseListener listener) {
		if(activity == null)  return;
		// A call within 2000 ms of the last accepted one fails with code 1, and an accepted call
		// stores the new time. For example, with the last call at 10000, a call at 11500 (1500 ms
		// later) is rejected and a call at 12500 (2500 ms later) passes.
		synchronized(lastSmsPayTime){ 
			Long timeS = System.currentTimeMillis()-lastSmsPayTime;
			if(lastSmsPayTime <= 0 || timeS > 2*1000){
				lastSmsPayTime = System.currentTimeMillis();
			}else{
				listener.onComplete(1, "连续点击错误");
				return;
			}
		}
		
		BeldelinSmsProxy proxy;
		// A stub that is itself an SMS proxy is used directly; otherwise the shared SMS proxy
		// instance is used.
		if(BeldelinSmsProxy.class.isInstance(stub)){
			proxy = (BeldelinSmsProxy)stub;
		}else{
			proxy = BeldelinSmsProxy.getInstance();
		}
		if(proxy==null){
			BeldelinToastUtil.showMessage(activity, "网络或系统异常，请检查");
			listener.onComplete(1, "短代初始化失败，请检查代码");
			return;
		}
		// A recorded SMS init error blocks payment: the error is shown as a toast and the listener
		// gets code 1.
		if(!"".equals(BeldelinSmsProxy.getInitError())){
			BeldelinToastUtil.showMessage(activity, BeldelinSmsProxy.getInitError());
			listener.onComplete(1, "faild");
			return;
		}
		
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				proxy.smsPay(activity, itemName, callCode,price,listener);
			}
		});
	}
	
	/**
	 * 提交当前角色信息
	 * 
	 * @param activity
	 * @param data
	 */
	public void submitRoleInfo(final Activity activity, final Bundle data) {
		// BeldelinUser always receives the role info. The stub hook is optional, and
		// getDeclaredMethod finds only methods declared on the stub's own class.
		BeldelinUser.getInstance().submitRoleInfo(activity, data);
		try {
			Method m = stub.getClass().getDeclaredMethod(
					"submitRoleInfo",	new Class[] { Activity.class , Bundle.class});
			m.setAccessible(true);
			if (m != null) {
				m.invoke(stub, new Object[] { activity, data });
			}
		} catch (Exception e) {
			BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo error:"+e.getMessage());
		}
	}

	/**
	 * 设置当前角色信息
	 * 
	 * @param data
	 *            角色信息
	 */
	public void setRoleInfo(Bundle data) {
		BeldelinUtil.logd("BeldelinProxy", "setRoleInfo");
		// Stores the caller's Bundle reference itself, so later changes the caller makes to that
		// Bundle show in roleInfo.
		roleInfo = data;
	}

	public void onCreate(Application context) {
		// The metadata must be loaded before initStub, because choosing the stub reads it.
		Beldelin.loadMetaData(context);
		initStub();
		// 创建代理方法
		if (stub != null) {
			stub.onCreate(context);
		}
		BeldelinSmsProxy.onApplicationCreate(context);
	}

	public void onStart(Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		// 启动代理方法
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// onStart is optional for stubs. It is looked up only on the stub's own class, and
				// any failure is ignored without a log.
				try {
					Method m = stub.getClass().getDeclaredMethod(
							"onStart",	new Class[] { Activity.class });
					m.setAccessible(true);
					if (m != null) {
						m.invoke(stub, new Object[] { activity });
					}
				} catch (Exception e) {
				}
				
			}
		});
	}
	
	

	public void onRestart(Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		// 重启代理
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each lifecycle hook calls the stub first and then the SMS proxy, if one exists.
				stub.onRestart(activity);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onRestart(activity);
				}
			}
		});
	}

	public void onResume(Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		// 恢复代理
		activityRef = new WeakReference<Activity>(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.onResume(activity);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onResume(activity);
				}
			}
		});
	}

	public void onPause(Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.onPause(activity);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onPause(activity);
				}
			}
		});

	}

	public void onStop(Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.onStop(activity);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onStop(activity);
				}
			}
		});
	}

	public void onDestroy(final Activity activity) {
		if (activity == null||stub==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.onDestroy(activity);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onDestroy(activity);
				}
				BeldelinToastUtil.hideProgressDialog();
				// Unless notClearInfo is set, this clears the metadata and the BeldelinConf bundle
				// for key "". When it is set, it counts once: it is reset to false so the next
				// destroy clears.
				if (!getMetaData().getBoolean("Beldelin.notClearInfo")) {
					getMetaData().clear();
					BeldelinConf.getBundle("").clear();
				} else {
					getMetaData().putBoolean("Beldelin.notClearInfo", false);
				}
			}
		});
	}

	public void onActivityResult(final Activity activity,
			final int requestCode, final int resultCode, final Intent data) {
		if (activity == null||stub==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.onActivityResult(activity, requestCode, resultCode, data);
				if (BeldelinSmsProxy.getInstance() != null) {
					BeldelinSmsProxy.getInstance().onActivityResult(activity, requestCode,
							resultCode, data);
				}
			}
		});

	}
	
	public void onNewIntent(final Activity activity, final Intent intent) {
		if (activity == null||stub==null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// onNewIntent is an optional stub hook, looked up the same way as onStart, and its
				// failures are ignored.
				try {
					Method m = stub.getClass().getDeclaredMethod(
							"onNewIntent",	new Class[] { Activity.class , Intent.class});
					m.setAccessible(true);
					if (m != null) {
						m.invoke(stub, new Object[] { activity, intent });
					}
				} catch (Exception e) {
				}
			}

		});
	}

	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		if (activity == null||stub==null) {
			return;
		}
		// A null listener only logs and does nothing else.
		if (loginListener == null) {
			BeldelinUtil.logd("BeldelinProxy", "relogin error loginListener is null");
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stub.reLogin(activity, loginListener);
			}
		});

	}
	
	public void setLogoutListener(Beldelin.LogoutListener listener){
		logoutListener = listener;
	}
	
	
	public void setPurchaseSuccessListener(final Beldelin.PurchaseListener listener) {
		Beldelin.setPurchaseSuccessListener(listener);
		// Success (0) is reported to the order list. Only codes of 100 and above reach listener, shifted
		// down by 100, so 100 becomes 0 and 101 becomes 1.
		purchaseListener = new Beldelin.PurchaseListener() {
			
			@Override
			public void onComplete(int resultCode, String outOrderNo) {
				if(resultCode == 0 && Beldelin.orderListUtil != null){
					Bundle b = new Bundle();
					b.putString("channel", BeldelinConf.getParam("payChannel"));
					b.putString("oid", outOrderNo);
					b.putString("klsso", Beldelin.getKLSSO());
					Beldelin.orderListUtil.platFormPurchase(b, null);
				}
				if(resultCode >= 100){
					listener.onComplete((resultCode-100), outOrderNo);
				}
			}
		};

	}
	
	public void setBeldelinServerId(String serverId){
		BeldelinUtil.logd("BeldelinProxy", "setBeldelinServerId:"+serverId);
		Beldelin.initServer(serverId);
		try {
			// Beldelin.initServer always runs. The stub hook is optional, and a null stub or missing
			// method is swallowed.
			Method m = stub.getClass().getDeclaredMethod(
					"setBeldelinServerId",	new Class[] { String.class });
			m.setAccessible(true);
			if (m != null) {
				m.invoke(stub, new Object[] { serverId });
			}
		} catch (Exception e) {
		}
	}
	
	
	public void showWeb(final Activity activity,final String url,final Beldelin.DialogListener listener) {
		// Any exception from building or showing the dialog is caught and dropped.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				try {
					BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(activity,url);
					loginDialog.showWeb(listener);
				} catch (Exception e) {
				}
			}
		});
	}

	public Bundle getMetaData() {
		// Returns the shared Beldelin.metaData Bundle itself, so puts and clears made through it
		// change that Bundle.
		return Beldelin.metaData;
	}
	/**
	 * 该activity是否可用
	 */
	final boolean isRunning(){
		// False when no Activity was stored, when it has been garbage collected, or when it is
		// finishing.
		return activityRef != null && activityRef.get()!=null && !activityRef.get().isFinishing();
	}
}
