/*
 * Connects the game to the AoneClient SDK. When the activity is created, it registers named event
 * listeners on the GameAdapter singleton and then starts SDK initialization. Most game events are
 * posted to the Android UI thread and turned into an AoneClient call built from fields of the
 * event's JSON parameter. The SDK's asynchronous result is wrapped in a JSON object tagged with a
 * callback name and pushed back to the game through GamePipe. activity_ must be set before any
 * listener fires, because almost every handler posts through it. A failed initialization shows a
 * retry dialog that restarts the same init call.
 */
package channel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import channel.adapter.GameAdapter;
import channel.adapter.GamePipe;
import channel.adapter.IGameListener;

import com.aonesoft.lib.AoneClient;
import com.aonesoft.lib.AoneResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import main.GameActivity;
import main.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class AoneWrapper extends Opensdk{
	/**
	 * Set by the "init_lang" event from its "lang_id" field; it is static, so every instance
	 * shares it, and it stays null until that event arrives.
	 */
	protected static String LANG = null;
	protected Activity activity_;
	/**
	 * Holds the same activity as activity_; it is kept separately because onExit casts it to
	 * GameActivity.
	 */
	protected Activity gameActivity;
	protected GameAdapter gameAdapter;
	public interface initCallback {
		void onComplete(int code, Object info);
	};
	/**
	 * Turns init completion into an "init_callback" JSON object and hands it to tgInitCallback,
	 * which adds device and channel data; the info argument is ignored.
	 */
	protected initCallback initListener = new initCallback() {
		@Override
		public void onComplete(int code, Object info) {
			JSONObject data = JsonWithInfo("init_callback", code);
			tgInitCallback(code, data);
		}
	};
	public interface PurchaseDialogListener {
		void onComplete(int code, String pi);
	};
	/**
	 * Wraps a purchase result into "purchase_callback" JSON; a non-zero code is printed without a
	 * newline, and any exception is printed rather than thrown, so the game gets no callback in
	 * that case.
	 */
	protected PurchaseDialogListener purchaseListener = new PurchaseDialogListener() {
		@Override
		public void onComplete(int code, String pi) {
			JSONObject data;
			try {
				data = JsonWithInfo("purchase_callback", code);
				if (code != 0) {
					System.out.print(String.format("Purchase Failed, code = %d", code));
				}
				tgPurchaseCallback(code, data);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void onActivityCreate(final Activity current) {
		activity_ = current;
		gameActivity = current;
		registerListeners(GameAdapter.Inst());
		initAoneSDK();
	}
	public void initAoneSDK(){
		// Result type 0 is success; any other type leads to the retry dialog.
		AoneClient.InitSDK(new AoneResultListener() {
			@Override
			public void onResult(int type, Hashtable<String, String> info) {
				if (type == 0) {
					// Success is reported through GamePipe.ga.runOnGLThread, so the language
					// selection and init_callback run on that thread instead of the SDK's callback
					// thread.
					GamePipe.ga.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							AoneClient.SelectLang("zhcn");
					        initListener.onComplete(0, "finish");
						}
					});
				} else {
					tryAgain();
				}
			}
		});
	}
	/**
	 * Dialogs have to be built on the UI thread, so construction is posted through runOnUiThread.
	 * Confirm calls initAoneSDK again, which can come back here, so retries go on as long as the
	 * user confirms. Cancel dismisses the dialog without sending any init_callback to the game.
	 */
	public void tryAgain() {
		String text="连接服务器失败，请重试";
		String confirm="确定";
		String cancel="取消";
		activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new AlertDialog.Builder(activity_).setMessage(text)
						.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								initAoneSDK();
							}
						}).setNeutralButton(cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).create();
				dialog.show();
			}
		});
		
	}

	@Override
	public void onActivityStart(final boolean before) {
	}

	/**
	 * This lifecycle hook and the ones after it do no SDK work; they only post empty runnables,
	 * depending on the before flag.
	 */
	@Override
	public void onActivityResume(final boolean before) {
		if (before) {
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
		
	}

	@Override
	public void onActivityPause(final boolean before) {
		if (!before) {
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}

	@Override
	public void onActivityStop(final boolean before) {
		if (before) {
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
	
				}
			});
		}
	}

	@Override
	public void onActivityDestroy(final boolean before) {
		if (!before) {
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	@Override
	public void onActivityRestart(final boolean before) {
		if (!before) {
			activity_.runOnUiThread(new Runnable() {
				@Override
				public void run() {
				}
			});
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onNewIntent(Intent intent) {
	};

	@Override
	public void onExit() {
		// The SDK exit is called only when hasExitUI reports one. System.exit(0) then ends the
		// process, so nothing placed after it would run.
		if(AoneClient.hasExitUI()){
			AoneClient.Exit();
		}
		gameActivity.finish();
		((GameActivity) gameActivity).onDestroy();
		System.exit(0);
	}

	/**
	 * Maps each game event name to a handler. Every handler except "init_lang" hops to the UI
	 * thread before calling the matching on* method, and the JSON param is captured by the inner
	 * Runnable.
	 */
	protected void registerListeners(final GameAdapter gameAdapter_) {
		this.gameAdapter = gameAdapter_;

		gameAdapter.registerListener("init_lang", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				try {
					// getString throws JSONException when "lang_id" is missing; the exception is
					// printed and LANG keeps its previous value.
					LANG = param.getString("lang_id");
					activity_.runOnUiThread(new Runnable() {

						@Override
						public void run() {
						}

					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		gameAdapter.registerListener("login", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLogin();
					}
				});
			}
		});
		gameAdapter.registerListener("logout", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onLogout();
					}
				});
			}
		});
		gameAdapter.registerListener("stt-createrole", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onCreateRole(param);
					}
				});
			}
		});
		gameAdapter.registerListener("stt-rolelevelup", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onRoleLevelUp(param);
					}
				});
			}
		});
		gameAdapter.registerListener("enterserver", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onEnterServer(param);
					}
				});
			}
		});
		gameAdapter.registerListener("shareUrlInfo", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onshareUrlInfo(param);
					}
				});
			}
		});
		
		gameAdapter.registerListener("shareUserInfo", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onshareUserInfo(param);
					}
				});
			}
		});
		
		gameAdapter.registerListener("getQRCode", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onGetQRCode(param);
					}
				});
			}
		});
		gameAdapter.registerListener("sharechaochao", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onShare(param);
					}
				});
			}
		});
		gameAdapter.registerListener("purchase", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						onPurchase(param);
					}
				});
			}
		});
		// Only posts an empty runnable; no SDK call is made for this event.
		gameAdapter.registerListener("usercenter", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		});
		// Calls onPlayVideos, which is empty here; because it is protected, a subclass can
		// override it.
		gameAdapter.registerListener("MP4", new IGameListener() {
			@Override
			public void onEvent(String eid, JSONObject param) {
				activity_.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPlayVideos();
					}
				});
			}
		});
	};
	@Override
	protected void onCreateRole(final JSONObject jsInfo) {
		try {
			JSONObject si = jsInfo.getJSONObject("si");
			String roleID = si.getString("role_id");
			String userName = si.getString("role_name");
			int level = Integer.parseInt(si.getString("role_level"));
			String groupId = si.getString("server_id");
			String groupName = si.getString("server_name");
			int roleVip =  Integer.parseInt(si.getString("vip_level"));
			AoneClient.CreateRole(roleID, userName, level, null,
					groupId, groupName, roleVip);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same "si" fields as onCreateRole. It passes false and "roleUp" to SubmitRoleData,
	 * where onEnterServer passes true and "login".
	 */
	protected void onRoleLevelUp(final JSONObject jsInfo) {
		try {
			JSONObject si = jsInfo.getJSONObject("si");
			String roleID = si.getString("role_id");
			String userName = si.getString("role_name");
			int level = Integer.parseInt(si.getString("role_level"));
			String groupId = si.getString("server_id");
			String groupName = si.getString("server_name");
			int roleVip =  Integer.parseInt(si.getString("vip_level"));
			AoneClient.SubmitRoleData(roleID, userName, level, groupId,
					groupName, roleVip, false, "roleUp");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void onPlayVideos() {
	}
	@Override
	protected void tgInitCallback(int code, JSONObject data) {
		try {
			JSONObject channel = new JSONObject();
			channel.put("id", Utils.getAonedefChannelID(gameActivity));
			channel.put("wrapper", "aone");
			channel.put("appid", Utils.getPackageinfo("appId"));
			channel.put("exists_login", true);
			// A hook that lets subclasses add channel fields before the channel block is attached
			// to data.
			tgInitCallbackAdditionalInfo(channel);
			JSONObject device = new JSONObject();
			device.put("device_id", Utils.getDeviceID());
			device.put("id", Utils.getDeviceID());
			device.put("locale", Utils.getLocaleLanguage());
			device.put("language", Utils.getLocaleLanguage());
			device.put("model", Utils.getModelName());
			device.put("os", Utils.getSystemVersion());
			device.put("idfa", Utils.getDeviceID());
			device.put("ip", Utils.getIPAddress());
			device.put("mac", Utils.getMacAddress());
			device.put("system", "android");
			data.put("device", device);
			data.put("channel", channel);
			data.put("freespace", Utils.getAvailableSpace());
			data.put("memory", Utils.getTotalMemory());
		} catch (Exception e) {
			e.printStackTrace();
		}
		GamePipe.PushToGame(data);
	}

	/**
	 * The default adds only "logoutname" = "origin".
	 */
	protected void tgInitCallbackAdditionalInfo(JSONObject channel) {
		try {
			channel.put("logoutname","origin");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * This forwarder and the ones below it ignore code and push data unchanged.
	 */
	protected void tgshareUrlCallBack(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	
	protected void tgshareUserInfoCallBack(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	protected void tgGetQRCodeCallBack(JSONObject data) {
		GamePipe.PushToGame(data);
	}
	protected void tgOnShareCallBack(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	
	@Override
	protected void tgLoginCallback(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	
	protected void tgLogoutCallback(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	@Override
	protected void tgPurchaseCallback(int code, JSONObject data) {
		GamePipe.PushToGame(data);
	}
	
	@Override
	protected void tgLogoutFromApp() {
		// Sends "logout_callback" with code 0 straight through GamePipe, without building a
		// JsonWithInfo object.
		GamePipe.PushToGameWithEidAndCode("logout_callback", 0);
	}
	
    /**
     * Exit confirmed through an external dialog follows the same path as the back-key dialog's
     * confirm button.
     */
    public void onExitDialogConfirmed() {
        onExit();
    }

    public void onExitDialogCanceled() {
        
    }
	@Override
    //显示退出游戏的确认框
	public boolean onBackey() {
		activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String text="您确定要退出游戏吗？";
				String confirm="确定";
				String cancel="取消";
				Dialog dialog = new AlertDialog.Builder(activity_).setMessage(text)
						.setPositiveButton(confirm, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								onExit();
							}
						}).setNeutralButton(cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
							}
						}).create();        
				dialog.show();
			}
		});
		return true;
	}
	
	@Override
	protected void onLogin() {
        AoneClient.Login(new AoneResultListener() {
            @Override
            public void onResult(int type, Hashtable<String, String> info) {                 	
                try {
                	if (type == 4) {
                		tgLogoutFromApp();
                	} else {
				        JSONObject data = JsonWithInfo("login_callback",type);
				        if (type == 0) {
								data.put("uid",  AoneClient.UserID());
								data.put("sid", Utils.getPackageinfo("appKey"));
								data.put("uname", "");
								data.put("appid", Utils.getPackageinfo("appId"));
								data.put("token", AoneClient.UserToken());
					    }
				        tgLoginCallback(type, data);
                	}
				} catch (JSONException e) {
					e.printStackTrace();
				}
            }
        });
	}
	
	/**
	 * Only result type 0 produces a callback, so for any other type the game receives no response.
	 */
	protected void onshareUrlInfo(final JSONObject pi) {
		System.out.println("chaochao-------->onshareUrlInfoLJ="+pi.toString());
		try {
			// A missing "userData" key throws before the SDK call; the exception is caught below.
			AoneClient.GetAdTrackLink(pi.getString("userData"), new AoneResultListener() {
				@Override
				public void onResult(int type, Hashtable<String, String> info) {
					if (type==0) {
					       JSONObject data = JsonWithInfo("ShareUrlInfo_CallBack",type);
					       try {
								// With org.json, putting a null value removes the key, so "url" is
								// absent when info has no such entry.
								data.put("url",info.get("url"));
								System.out.println("chaochao-------->finish info.get url");
							} catch (JSONException e) {
								System.out.println("chaochao-------->not  finish info.get url");
								e.printStackTrace();
							}
					       System.out.print(String.format("chaochao-------->onshareUrlInfoJL = %s",data.toString()));
					       System.out.println("chaochao-------->onshareUrlInfoJL info="+info.toString());
					       tgshareUrlCallBack(type,data);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Like onshareUrlInfo: the SDK's "userData" value is echoed back only when the result type is
	 * 0.
	 */
	protected void onshareUserInfo(final JSONObject pi) {
		System.out.print(String.format("chaochao-------->onshareUserInfoLJ = %s",pi.toString()));
		try {
			AoneClient.GetAdsource(pi.getString("userData"), new AoneResultListener() {
				@Override
				public void onResult(int type, Hashtable<String, String> info) {				
					if (type==0) {
					       JSONObject data = JsonWithInfo("ShareUserInfo_CallBack",type);
					       try {
								data.put("userData",info.get("userData"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
					       System.out.print(String.format("chaochao-------->onshareUserInfoJL = %s",data.toString()));
					       System.out.println("chaochao-------->onshareUserInfoJL info="+info.toString());
					       tgshareUserInfoCallBack(type,data);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Parses x, y, width and height from strings; a non-numeric value throws and no callback is
	 * sent. The callback code is fixed at 0 whenever EmbedQR returns.
	 */
	protected void onGetQRCode(final JSONObject pi) {
		System.out.print(String.format("chaochao-------->onGetQRCodePathLJ = %s",pi.toString()));
		try {
			String info = pi.getString("info");
			int x = Integer.parseInt(pi.getString("x"));
			int y = Integer.parseInt(pi.getString("y"));
			int w = Integer.parseInt(pi.getString("width"));
			int h = Integer.parseInt(pi.getString("height"));
			System.out.println("chaochao-------->onGetQRCodePathLJ info="+info);
			// Copies the asset into the cache directory on every call, overwriting any earlier
			// copy.
			String path = getAssetsCacheFile(activity_.getApplicationContext(),"binghuoQR.png");
			System.out.println("chaochao-------->onGetQRCodePathLJ path="+path);
			File cacheQR = new File(path);
			// getAssetsCacheFile returns the path even when the copy failed, so this existence
			// check is the only signal; when the file is missing, the method returns without any
			// callback.
			if (!cacheQR.exists()) {
				System.out.println("chaochao-------->onGetQRCodePathLJ path is  not exits");
				return;
			}
			System.out.println("chaochao-------->onGetQRCodePathLJ path is exits");
			String QRPath = AoneClient.EmbedQR(path,info,x,y,w,h);
			System.out.print(String.format("chaochao-------->onGetQRCodePathJL = %s",QRPath));
			JSONObject data = JsonWithInfo("GetQRCode_CallBack",0);
			data.put("QRPath", QRPath);
			tgGetQRCodeCallBack(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * Recurses through an asset tree. A non-empty list() result is treated as a directory and each
     * entry is copied under savePath with the same name; for example "a" containing "b" copies to
     * savePath/b. Exceptions are caught per call, so a failure in one entry does not stop its
     * siblings.
     */
    protected static void copyFilesFromAssets(Context context, String assetsPath, String savePath) {
        try {
            String[] fileNames = context.getAssets().list(assetsPath);
            if (fileNames.length > 0) {
                //如果是目录
                File file = new File(savePath);
                file.mkdirs();
                for (String fileName : fileNames) {
                    copyFilesFromAssets(context, assetsPath + "/" + fileName, savePath + "/" + fileName);
                }
            } else {
                 //如果是文件
                InputStream is = context.getAssets().open(assetsPath);
                try {
                    FileOutputStream fos = new FileOutputStream(new File(savePath));
                    try {
                        byte[] buffer = new byte[1024];
                        int byteCount = 0;
                        // read returns -1 at end of stream; each chunk writes only byteCount
                        // bytes, so a short final read adds no stale buffer bytes.
                        while ((byteCount = is.read(buffer)) != -1) 
                        	fos.write(buffer, 0, byteCount);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
	 /**
	  * Returns the absolute path of context cache dir + fileName whether or not the copy
	  * succeeded; an IOException is printed and not rethrown.
	  */
	 public String getAssetsCacheFile(Context context,String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            try {
                FileOutputStream outputStream = new FileOutputStream(cacheFile);
                try {
                    byte[] buf = new byte[1024];
                    int len;
                    // Stops when read returns 0 or -1.
                    while ((len = inputStream.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                    }
                } finally {
                    outputStream.close();
                }
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }
    
    /**
     * Returns 0 only after the whole copy loop finishes, and -1 when the source does not exist or
     * any exception occurs. If a close throws after code was set to 0, the catch resets it to -1.
     */
    protected static int copyFile(String oldPath, String newPath) {
    	int code = -1;
        try {
            
            File oldfile = new File(oldPath);
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        byte[] buffer = new byte[1024];
                        int byteread;
                        while ((byteread = inStream.read(buffer)) != -1) {
                            fs.write(buffer, 0, byteread);
                        }
                        code = 0;
                    } finally {
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            code = -1;  //出错
        }
        return code;
    }
	
	/**
	 * Copies four string fields into the Hashtable; a missing key throws JSONException before
	 * Share is called. Unlike the URL and user-info handlers, every result type is forwarded to
	 * the game.
	 */
	protected void onShare(JSONObject pi) {
		System.out.print(String.format("chaochao-------->onShareLJ = %s\n",pi.toString()));
		try {
			Hashtable<String, String> info_map =new Hashtable<String, String>();
			info_map.put("activityTitle", pi.getString("activityTitle"));
			info_map.put("msgText", pi.getString("msgText"));
			info_map.put("imagePath", pi.getString("imagePath"));
			info_map.put("shareTo", pi.getString("shareTo"));
			AoneClient.Share(info_map,new AoneResultListener() {
				@Override
				public void onResult(int type, Hashtable<String, String> info) {
					JSONObject data = JsonWithInfo("Sharechaochao_CallBack",type);
					System.out.print(String.format("chaochao-------->onShareType = %d\n",type));
					System.out.println("chaochao-------->onShareResultJL ="+data.toString());
				    System.out.println("chaochao-------->onShareJL info="+info.toString());
				    tgOnShareCallBack(type,data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onGetUrl(JSONObject info) {
	}
	
	/**
	 * Only result type 4 produces a response (logout_callback); other result types are ignored.
	 */
	protected void onLogout() {
        AoneClient.Logout(new AoneResultListener() {
            @Override
            public void onResult(int type, Hashtable<String, String> info) {                 	
                try {
                	if (type == 4) {
                		tgLogoutFromApp();
                	}
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        });
	}
	
	@Override
	protected void onEnterServer(final JSONObject jsInfo) {
		try {
			JSONObject si = jsInfo.getJSONObject("si");
			String roleID = si.getString("role_id");
			String userName = si.getString("role_name");
			int level = Integer.parseInt(si.getString("role_level"));
			String groupId = si.getString("server_id");
			String groupName = si.getString("server_name");
			int roleVip =  Integer.parseInt(si.getString("vip_level"));
			AoneClient.SubmitRoleData(roleID, userName, level, groupId,
					groupName, roleVip, true, "login");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPurchase(JSONObject pi) {
		try {
			JSONObject json = pi.getJSONObject("pi");
			String id = json.getString("item_ext");
			String order = json.getString("order_payno");
			AoneClient.Pay(id,order,new AoneResultListener() {
				@Override
				public void onResult(int type, Hashtable<String, String> info) {
					JSONObject data = JsonWithInfo("purchase_callback", type);
					if (type != 0) {
						System.out.print(String.format("Purchase Failed, type = %d", type));
					}
					tgPurchaseCallback(type, data);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
