/*
 * Bridges a Cocos2d-x Lua activity to Android services: GamePot login, purchase and account calls,
 * speech recognition, PCM voice playback, runtime permission prompts, push notifications and crash
 * reporting. init must run first, because it stores the activity in mContext, which most methods
 * use, and builds the AudioTrack and SpeechRecognizer. Calls from the game are posted to the UI
 * thread, and SDK results go back to the engine through the native methods, mostly posted with
 * runOnGLThread. Static fields such as mCurrentOrderId, the mInfo fields, permissionIndex and
 * mSDKInited carry state between a call and the asynchronous callbacks that answer it.
 */
package org.cocos2dx.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;

import com.hy.sdk.GameCenter;
import com.hy.sdk.GameListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGLocalMessage;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.tenddata.TalkingDataGA;

import io.gamepot.channel.GamePotAppStatusChannelListener;
import io.gamepot.channel.GamePotChannel;
import io.gamepot.channel.GamePotChannelType;
import io.gamepot.channel.GamePotUserInfo;
import io.gamepot.channel.google.signin.GamePotGoogleSignin;
import io.gamepot.common.GamePot;
import io.gamepot.common.GamePotAgreeBuilder;
import io.gamepot.common.GamePotAgreeInfo;
import io.gamepot.common.GamePotAppCloseListener;
import io.gamepot.common.GamePotAppStatus;
import io.gamepot.common.GamePotChat;
import io.gamepot.common.GamePotCommonListener;
import io.gamepot.common.GamePotError;
import io.gamepot.common.GamePotListener;
import io.gamepot.common.GamePotNoticeDialog;
import io.gamepot.common.GamePotPurchaseInfo;
import io.gamepot.common.GamePotPurchaseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class HYPlatform {
	
	/**
	 * Intent extra keys and sample rates for speech recognition; in the shown code only bindParams
	 * reads any of them, using four of the keys.
	 */
	static class Constant {
   

        public static final int SAMPLE_16K = 16000;
        public static final int SAMPLE_8K = 8000;

        public static final String EXTRA_INFILE = "infile";
        public static final String EXTRA_OUTFILE = "outfile";
        public static final String EXTRA_SAMPLE = "sample";
        public static final String EXTRA_SECRET = "secret";
        public static final String EXTRA_KEY = "key";
        public static final String EXTRA_SOUND_START = "sound_start";
        public static final String EXTRA_SOUND_END = "sound_end";
        public static final String EXTRA_SOUND_SUCCESS = "sound_success";
        public static final String EXTRA_SOUND_ERROR = "sound_error";
        public static final String EXTRA_SOUND_CANCEL = "sound_cancel";

        public static final String EXTRA_NLU = "nlu";
        public static final String EXTRA_VAD = "vad";
        public static final String EXTRA_PROP = "prop";
        public static final String EXTRA_LANGUAGE = "language";
        public static final String EXTRA_OFFLINE_SLOT_DATA = "slot-data";

        public static final String EXTRA_OFFLINE_ASR_BASE_FILE_PATH = "asr-base-file-path";
        public static final String EXTRA_OFFLINE_SLOT_NAME = "name";
        public static final String EXTRA_OFFLINE_SLOT_SONG = "song";
        public static final String EXTRA_OFFLINE_SLOT_ARTIST = "artist";
        public static final String EXTRA_OFFLINE_SLOT_APP = "app";
        public static final String EXTRA_OFFLINE_SLOT_USERCOMMAND = "usercommand";
        public static final String EXTRA_OFFLINE_LM_RES_FILE_PATH = "lm-res-file-path";

        public static final String EXTRA_LICENSE_FILE_PATH = "license-file-path";

        public static final String VAD_INPUT = "input";
        public static final String VAD_SEARCH = "search";
    }
	
	/**
	 * Streams playFilePath into the shared AudioTrack. Each pass reopens the file, skips to
	 * fileOffset, reads a chunk of up to audioBufSize * 2 bytes, closes the file and writes the
	 * bytes read. With audioBufSize 4096, the chunk is 8192 bytes and the offsets run 0, 8192,
	 * 16384. The loop ends when read returns -1 at the end of the file, when PlayVoice or
	 * StopVoice interrupts the thread, or at the first error, which is logged.
	 */
	static class Player extends Thread {
		
		/**
		 * Sized when the thread object is built, from the audioBufSize that init stored, so init
		 * must have run before any Player is created.
		 */
		byte[] chunk = new byte[audioBufSize * 2];
		/**
		 * The path is taken at construction, so a later PlayVoice that changes playFilePath
		 * affects only the next thread, not one already running.
		 */
		File file = new File(playFilePath);
		FileInputStream fileInputStream;
		/**
		 * Byte position of the next read, advanced by the count actually read, so a short read
		 * never skips data on the next pass.
		 */
		int fileOffset = 0;

		public void run() {
			super.run();
			while (!isInterrupted()) {
				try {
					// The file is reopened and closed on each pass, so no stream stays open
					// between chunks and an interrupt between passes leaves no handle behind.
					fileInputStream = new FileInputStream(file);
					fileInputStream.skip(fileOffset);
					int count = fileInputStream.read(chunk, 0, audioBufSize * 2);
					fileInputStream.close();
					if (count == -1)
						break;
					fileOffset += count;
					// A negative return from AudioTrack.write is an error code; turning it into an
					// IOException sends control to the catch, which logs it and ends the loop.
					if (player.write(chunk, offset, count) < 0)
						throw new IOException("AudioTrack write failed");
				} catch (Exception e) {
					Log.e("HYPlatform", "PlayVoice failed: " + file, e);
					break;
				}
			}
		}
	}
	
    /**
     * Default output path; StartRecord overwrites it before bindParams reads it, so each request
     * carries the path of the most recent StartRecord.
     */
    private static String speechSaveFilePath = "sdcard/outfile.pcm";
    /**
     * Attached to the recognizer in init; only onError and onResults act, and only onResults sends
     * anything back to the engine.
     */
    private static RecognitionListener speechRecognListener = new RecognitionListener() {

        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {

        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onError(int error) {
            // The label is the matched text for a known SpeechRecognizer error, followed by ":"
            // and the code; an unlisted code such as 20 yields just ":20". Errors are only logged,
            // so the engine gets no callback for a failed recognition.
            StringBuilder sb = new StringBuilder();

            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    sb.append("音频问题");
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    sb.append("没有语音输入");
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    sb.append("其它客户端错误");
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    sb.append("权限不足");
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    sb.append("网络问题");
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    sb.append("没有匹配的识别结果");
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    sb.append("服务端错误");
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    sb.append("引擎忙");
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    sb.append("连接超时");
                    break;
            }
            sb.append(":" + error);
            Log.d("HYPlatform", "识别失败：" + sb.toString());
        }

        @Override
        public void onResults(Bundle results) {
            // The recognizer fills this list with candidate transcriptions, ordered best first.
            ArrayList<String> nbest = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            Log.d("HYPlatform", "识别成功：" + Arrays.toString(nbest.toArray(new String[nbest.size()])));

            // The "origin_result" extra is only logged: pretty-printed with indent 4 when it
            // parses as JSON, raw otherwise.
            String json_res = results.getString("origin_result");
            try {
                Log.d("HYPlatform", "origin_result=\n" + new JSONObject(json_res).toString(4));
            } catch (Exception e) {
                Log.d("HYPlatform", "origin_result=[warning: bad json]\n" + json_res);
            }

            // Only the top candidate is returned; for text hello the engine receives { "ret": "0",
            // "text": "hello" }, and ret is always "0" on this path.
            String retText = nbest.get(0);
            String ret = String.format("{ \"ret\": \"0\", \"text\": \"%s\" }", retText);
            nativeSetRecordRet(ret);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {


        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }

    };


    /**
     * Fills the recognizer intent with the output path from speechSaveFilePath, an int 2000 under
     * EXTRA_PROP, and fixed model and license paths, so speechSaveFilePath must be set before this
     * runs.
     */
    public static void bindParams(Intent intent) {
        intent.putExtra(Constant.EXTRA_OUTFILE, speechSaveFilePath);
        intent.putExtra(Constant.EXTRA_PROP, 2000);
        intent.putExtra(Constant.EXTRA_OFFLINE_ASR_BASE_FILE_PATH, "/sdcard/easr/s_1");
        intent.putExtra(Constant.EXTRA_LICENSE_FILE_PATH, "/sdcard/easr/license-tmp-20150530.txt");
    }

    /**
     * Created once in init; StartRecord and StopRecord use it directly, so neither may be called
     * before init.
     */
    private static SpeechRecognizer speechRecognizer;

	/**
	 * cancel drops any session still running before the new path is stored and listening starts,
	 * so two quick calls never overlap; the intent carries no action, only the extras from
	 * bindParams.
	 */
	public static void StartRecord(final String filePath) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                speechRecognizer.cancel();
                speechSaveFilePath = filePath;
                Intent intent = new Intent();
                bindParams(intent);
                speechRecognizer.startListening(intent);
			}
		});
	}

	/**
	 * Stopping ends capture only; the outcome arrives later through the listener's onResults or
	 * onError.
	 */
	public static void StopRecord() {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
                speechRecognizer.stopListening();
			}
		});
	}

	private static int audioBufSize;// 播放时设置的采样大小
	private static byte[] audioData;// 声音数据
	private static int offset;// bytes偏移量
	private static AudioTrack player;// 播放器
	
	/**
	 * Written on the caller's thread before the UI runnable is posted; the Player built in that
	 * runnable reads it at construction.
	 */
	private static String playFilePath;
	private static Player playerThread;// 正在读文件的线程
	/**
	 * Needs init to have built the shared AudioTrack; each call replaces any clip still playing.
	 */
	private static void PlayVoice(String filePath) {
		playFilePath = filePath;
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The previous clip's reader thread is interrupted, and the track is stopped
				// and restarted before a new reader thread starts, so playback begins from a
				// fresh stream state.
				if (playerThread != null)
					playerThread.interrupt();
				player.stop();
				player.play();
				playerThread = new Player();
				playerThread.start();
			}
		});
	}

	/**
	 * The reader thread exits at its next isInterrupted check or on a failed read or write, while
	 * stop halts the track at once.
	 */
	private static void StopVoice() {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (playerThread != null)
					playerThread.interrupt();
				player.stop();
			}
		});
	}

	/**
	 * Used as the request code for every permission request, whichever permission is being asked
	 * for.
	 */
	public final static int REQUEST_READ_PHONE_STATE = 100;
	static AppActivity mContext = null;// 引用一个Cocos2dxActivity类为上下文环境
	static Bundle mSavedInstanceState = null;
	static CrashReport.UserStrategy mStrategy = null;
	/**
	 * Set when the user is sent to the app settings screen; onResume clears it and re-checks
	 * permissions once on return.
	 */
	static boolean mInSetting = false;
	/**
	 * Order matters: mContext must be set before the recognizer, the permission check and
	 * InitPlatform use it.
	 */
	public static void init(AppActivity context, Bundle savedInstanceState) {
		mContext = context;
		mSavedInstanceState = savedInstanceState;

		// The buffer size for 44100 Hz stereo 16-bit output is fetched once. The Player thread
		// reuses it, writing chunks of up to twice this many bytes.
		audioBufSize = AudioTrack.getMinBufferSize(44100,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);// 获取最小缓冲区
		player = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
				AudioFormat.CHANNEL_OUT_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, audioBufSize,
				AudioTrack.MODE_STREAM);// 创建AudioTrack
		// The listener is attached once here; StartRecord reuses this one recognizer for every
		// recording.
		speechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
		speechRecognizer.setRecognitionListener(speechRecognListener);

		// gamepot init
		GamePot.getInstance().setup(mContext);
		
      // Below Android M permissions are granted at install, so InitPlatform runs at once; on M and
      // later it runs here only if both permissions are already held, otherwise later from
      // onRequestPermissionsResult or onResume.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          if ( checkDoPermission()){
              InitPlatform();
          }
      } else {
          InitPlatform();
      }
		
		// Runs whatever the permission outcome, so HYUtils is ready even while the SDK waits for
		// permissions.
		HYUtils.init(context);
    }

	/**
	 * Index 0 shows the explanation dialog; indexes 1 and 2 request one permission each.
	 */
	static private String[] permissions = { // 所需权限，"alert"表示先显示提示对话框
	"alert", Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Starts at -1 so the first checkDoPermission call moves to 0 and shows the dialog first.
	 */
	static private int permissionIndex = -1;// 进入权限索引

	/**
	 * Each call while either permission is missing advances permissionIndex and wraps past 2 to 0:
	 * the first call shows the alert, the alert's allow button requests READ_PHONE_STATE, the
	 * result handler then requests WRITE_EXTERNAL_STORAGE, and a further miss shows the alert
	 * again. The index advances even if the permission at that index is already held. Returns true
	 * only when both are granted, without touching the index.
	 */
	public static boolean checkDoPermission() {// 动态权限检测适配
		if (ActivityCompat.checkSelfPermission(mContext,
				Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(
						mContext,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionIndex++;
			if (permissionIndex >= permissions.length)
				permissionIndex = 0;
			if (permissionIndex == 0)
				showPermissionAlert();// 显示权限提示对话框
			else {
				ActivityCompat
						.requestPermissions(
								mContext,
								new String[] { permissions[permissionIndex] },
								REQUEST_READ_PHONE_STATE);
			}
			return false;
		}
		return true;
	}

	// 显示权限提示对话框
	public static void showPermissionAlert() {
		// There is no way past without a choice: the negative button and cancelling both end the
		// process, and the positive button re-enters checkDoPermission to move to the next index.
		new AlertDialog.Builder(mContext)
				.setTitle("권한허용")
				.setMessage(
						"천공성연대기가 원활한 플레이 환경을 제공하기 위해 다음 권한을 요청 합니다. 해당 권한들은 고객님의 어떤 정보를 가져오지 않습니다. 안심하고 허용해 주세요\n"
								+ "1. 기기 사진, 미디어, 파일 엑세스\n"
								+ "2. 전화걸기 및 관리")
				.setNegativeButton("종료", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ExitWithUploadUserInfo();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						ExitWithUploadUserInfo();
					}
				})
				.setPositiveButton(" 허용",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								checkDoPermission(); // 再次申请权限的提示
							}
						}).show();
	}

	/**
	 * Returns the activity stored by init, or null before init.
	 */
	public static Context getAppContext() {
		return mContext;
	}

	public static String GetPackageName() {
		return GameCenter.getInstance().GetPackageName();
	}

	public static String GetAppVersion() {
		return GameCenter.getInstance().GetAppVersion();
	}
	
	public static String GetDeviceModel() {
		return GameCenter.getInstance().GetDeviceModel();
	}

	public static String GetOSVersion() {
		return GameCenter.getInstance().GetOSVersion();
	}

	/**
	 * The value comes from GameCenter.getPhoneIMEI.
	 */
	public static String GetAndroidID() {
		return GameCenter.getInstance().getPhoneIMEI();
	}

	/**
	 * The result arrives asynchronously through mGameListener.initGoogleAIDDone, which hands it to
	 * the engine on the GL thread.
	 */
	public static void InitGoogleAID() {
		GameCenter.getInstance().InitGoogleAID();
	}

	/**
	 * Registers the Google sign-in channel and the purchase listener, then initialises GameCenter
	 * on the UI thread; mSDKInited turns true only when that runnable runs. The purchase listener
	 * reports 1000 on success and -1 on failure or cancel, with the order id of the latest
	 * BuyGoods.
	 */
	public static void InitPlatform() {

		GamePotChannel.getInstance().addChannel(mContext, GamePotChannelType.GOOGLE, new GamePotGoogleSignin());
		GamePot.getInstance().setPurchaseListener(new GamePotPurchaseListener<GamePotPurchaseInfo>() {
			@Override
			public void onSuccess(GamePotPurchaseInfo gamePotPurchaseInfo) {
				Log.i("sdk", "buy success");
				// Copied into a final local before posting, so the GL runnable reports the order
				// id held when the SDK answered, even if a later BuyGoods changes the field.
				final String orderid = mCurrentOrderId;
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							HYPlatform.OnBuyGoodsEnd(1000, orderid);
						}
					});
			}

			@Override
			public void onFailure(GamePotError gamePotError) {
				Log.i("sdk", "buy fail");
				final String orderid = mCurrentOrderId;
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							HYPlatform.OnBuyGoodsEnd(-1, orderid);
						}
					});
			}

			@Override
			public void onCancel() {
				Log.i("sdk", "buy canel");
				final String orderid = mCurrentOrderId;
				mContext.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						HYPlatform.OnBuyGoodsEnd(-1, orderid);
					}
				});
			}
		});

         // mSDKInited is set last in this runnable, so checkPermissionGrant and onResume see true
         // only after GameCenter.Init has been called.
         mContext.runOnUiThread(new Runnable() {
             @Override
             public void run() {
					GameCenter.getInstance().Init(mContext, mGameListener);
					InitTalkingData();
					mSDKInited = true;
             }
         });
	}

	// GP Listener
	private static GameListener mGameListener = new GameListener() {
		// GameCenter uses 1000 for success; onPayFinished maps 1000 to 0 and any other code to 1
		// before OnBuyGoodsEnd, unlike the GamePot purchase listener, which passes 1000 or -1.
		@Override
		public void onPayFinished(int code, final String orderId) {
			System.out.println("HYPlatform.onPayFinished() " + code);
			final int result = (code == 1000) ? 0 : 1;
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					HYPlatform.OnBuyGoodsEnd(result, orderId);
				}
			});
		}

		@Override
		public void onLogoutFinished(int code) {
			System.out.println("HYPlatform.onLogoutFinished() " + code);
			// Same mapping as payment: 1000 becomes 0, anything else 1.
			final int result = (code == 1000) ? 0 : 1;
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					HYPlatform.OnLogoutEnd(result);
				}
			});
		}

		@Override
		public void onLoginFinished(final String loginResult) {
			// loginResult must be JSON with a string "code". A code other than 1000 passes the raw
			// JSON to SetGamePlatformLoginRet; 1000 first hands the token and userId to
			// SetGamePlatformInfo. A JSON parse error is only printed, so the engine gets no login
			// result.
			System.out.println("HYPlatform.onLoginFinished() " + loginResult);
			try {
				System.out.println("HYPlatform.onLoginFinished()" + loginResult);
	            JSONObject jsonNode = new JSONObject(loginResult);
	            if (Integer.valueOf(jsonNode.getString("code")) != 1000) {
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							HYPlatform.SetGamePlatformLoginRet(loginResult);
						}
					});
				} else {
					final String accessToken = (String) jsonNode.get("token");
					String uidStr = (String) jsonNode.get("userId");
					// An empty userId is sent as "-1", so the engine never receives an empty id on
					// success.
					if (uidStr.length() == 0)
						uidStr = "-1";
					final String uid = uidStr;
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							HYPlatform.SetGamePlatformInfo(accessToken, uid);
							HYPlatform.SetGamePlatformLoginRet(loginResult);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onInitialized(int initResult) {
			System.out.println("HYPlatform.onInitialized() " + initResult);
			// Shifts the SDK code so that 1000 becomes 0 and, for example, 1001 becomes 1.
			final int initCode = initResult - 1000;
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					HYPlatform.OnGamePlatformInitRet(initCode);
				}
			});
		}

		@Override
		public void onExitEnd(int code) {
			System.out.println("HYPlatform.onCSDKExit() " + code);
			// 1000 becomes 0, any other code 1.
			final int result = (code == 1000) ? 0 : 1;
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					HYPlatform.OnExitGameEnd(result);
				}
			});

		}

		@Override
		public void initGoogleAIDDone(final String aid) {
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					HYPlatform.OnInitGoogleAIDDone(aid);
				}
			});
		}
	};

	static String SDK_TAG = "EFUN";
	/**
	 * ExitGame tests this for "xiaomi".
	 */
	static String mSDKChannel = "NoInit";
	static String mSubSDKChannel = "";
	static String mSDKUserId = "";
	static int mIsSupportSwitchAccount = 0;
	/**
	 * Set by BuyGoods from the order's ext and read by the purchase listener; only one order is
	 * tracked, so a second BuyGoods before the first finishes overwrites it.
	 */
	static String mCurrentOrderId = "";

	/**
	 * Read by onResume and checkPermissionGrant; set only inside InitPlatform's UI runnable.
	 */
	static boolean mSDKInited = false;

	// external call func
	public static void Login(final String param) {
		// With no previous login channel and a null param, reports code -1001 to the engine
		// without calling the SDK; otherwise it logs in through the Google channel, whatever
		// non-null value param holds. Cancel and failure both report code -1; an update or
		// maintenance status shows the GamePot popup, and closing it finishes the activity.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				GamePotChannelType chanType = GamePotChannel.getInstance()
						.getLastLoginType();
				if (chanType == GamePotChannelType.NONE && param == null) {
					Log.i(SDK_TAG, "LOGIN need show");
					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							HYPlatform
									.SetGamePlatformLoginRet("{\"code\": \"-1001\"}");
						}
					});
				} else {
					GamePotChannel
							.getInstance()
							.login(mContext,
									GamePotChannelType.GOOGLE,
									new GamePotAppStatusChannelListener<GamePotUserInfo>() {
										@Override
										public void onNeedUpdate(
												GamePotAppStatus status) {
											// onNext is empty, so after an update popup only
											// closing it has an effect.
											GamePot.getInstance()
													.showAppStatusPopup(
															mContext,
															status,
															new GamePotAppCloseListener() {
																@Override
																public void onClose() {
																	mContext.finish();
																}

																@Override
																public void onNext(
																		Object object) {

																}
															});
										}

										@Override
										public void onMainternance(
												GamePotAppStatus status) {
											GamePot.getInstance()
													.showAppStatusPopup(
															mContext,
															status,
															new GamePotAppCloseListener() {
																@Override
																public void onClose() {
																	mContext.finish();
																}

																@Override
																public void onNext(
																		Object object) {

																}
															});
										}

										@Override
										public void onCancel() {
											Log.i(SDK_TAG, "LOGIN CANCEL:");
											mContext.runOnGLThread(new Runnable() {
												@Override
												public void run() {
													HYPlatform
															.SetGamePlatformLoginRet("{\"code\": \"-1\"}");
												}
											});
										}

										@Override
										public void onSuccess(
												GamePotUserInfo userInfo) {
											GamePotChannel
													.getInstance()
													.getLastLoginType();
											final String ret = "{\"code\": \"1000\", \"msg\": \"success\"}";
											final String strUserId = userInfo
													.getMemberid();
											final String sign = userInfo
													.getToken();
											// On the GL thread the engine gets the token and
											// member id first, then the success JSON, then
											// SetMultiUserID with the same id.
											mContext.runOnGLThread(new Runnable() {
												@Override
												public void run() {
													HYPlatform
															.SetGamePlatformInfo(
																	sign,
																	strUserId);
													HYPlatform
															.SetGamePlatformLoginRet(ret);
													HYPlatform
															.SetMultiUserID(strUserId);
												}
											});
											Log.i(SDK_TAG, "on login Success");
										}

										@Override
										public void onFailure(
												GamePotError error) {
											Log.i(SDK_TAG, "LOGIN FAILED:"
													+ error.getMessage());
											mContext.runOnGLThread(new Runnable() {
												@Override
												public void run() {
													HYPlatform
															.SetGamePlatformLoginRet("{\"code\": \"-1\"}");
												}
											});
										}
									});
				}
			}
		});

	}
	
    /**
     * Success reports 0 and clears the cached role info, failure reports 1. The clearing runs on
     * the callback thread while OnLogoutEnd is queued for the GL thread, so the cache is usually
     * empty before the engine handles the result.
     */
    public static void Logout() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePotChannel.getInstance().logout(mContext, new GamePotCommonListener() {
                    @Override
                    public void onSuccess() {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYPlatform.OnLogoutEnd(0);
                            }
                        });
                        ClearLocalUserInfo();
                        Log.d(SDK_TAG, "logout success!");
                    }

                    @Override
                    public void onFailure(GamePotError gamePotError) {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYPlatform.OnLogoutEnd(1);
                            }
                        });
                        Log.d(SDK_TAG, "logout fail!");
                    }
                });
            }
        });
    }
    
    /**
     * Reports through OnLogoutEnd with the same 0 and 1 codes as Logout, so the engine cannot tell
     * a deleted account from a logout.
     */
    public static void DeleteAccount() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GamePotChannel.getInstance().deleteMember(mContext, new GamePotCommonListener() {
                    @Override
                    public void onSuccess() {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYPlatform.OnLogoutEnd(0);
                            }
                        });
                        ClearLocalUserInfo();
                        Log.d(SDK_TAG, "DeleteAccount success!");
                    }

                    @Override
                    public void onFailure(GamePotError gamePotError) {
                        mContext.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                HYPlatform.OnLogoutEnd(1);
                            }
                        });
                        Log.d(SDK_TAG, "logout fail!");
                    }
                });
            }
        });
    }

	/**
	 * Cache of the last role JSON stored by uploadUserInfo; ClearLocalUserInfo resets it and
	 * SetTDAccount checks mInfoUserId.
	 */
	private static String mInfoUserId = "";
	private static String mInfoUserName = "";
	private static String mInfoUserLevel = "";
	private static String mInfoRegTime = "";
	private static String mInfoServerID = "";
	private static String mInfoServerName = "";
	private static String BI_URL = "http://bilog.example/1.jpg";

	/**
	 * Only parses and stores the role fields; nothing is sent over the network in this method. An
	 * empty roleInfo keeps the previous values. Parsing stops at the first missing key: if "svrId"
	 * is absent, userId, userName, userLv and registerTime are updated while svrId and svrName
	 * keep their old values.
	 */
	private static void uploadUserInfo(String roleInfo, String type,
			String extendInfo) {
		if (roleInfo.compareTo("") != 0) {
			try {
				JSONObject jsonObj = new JSONObject(roleInfo);
				mInfoUserId = jsonObj.getString("userId");
				mInfoUserName = jsonObj.getString("userName");
				mInfoUserLevel = jsonObj.getString("userLv");
				mInfoRegTime = jsonObj.getString("registerTime");
				mInfoServerID = jsonObj.getString("svrId");
				mInfoServerName = jsonObj.getString("svrName");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the role, then posts a TalkingData "createRole" event with extend "default";
	 * onCustomEvent posts again, so the event is sent in a later UI pass.
	 */
	public static void CreateRole(final String roleInfo) {
		Log.i(SDK_TAG, "CreateRole" + roleInfo);
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				uploadUserInfo(roleInfo, "createRole", "");
				HYPlatform.onCustomEvent("createRole", "default");
			}
		});
	}

	/**
	 * Same steps as CreateRole, with event name "enterServer".
	 */
	public static void EnterGame(final String roleInfo) {
		Log.i(SDK_TAG, "EnterGame" + roleInfo);
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				uploadUserInfo(roleInfo, "enterServer", "");
				HYPlatform.onCustomEvent("enterServer", "default");
			}
		});
	}

	/**
	 * Same steps as CreateRole, with event name "levelUp".
	 */
	public static void UpdateRole(final String roleInfo) {
		Log.i(SDK_TAG, "UpdateRole" + roleInfo);
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				uploadUserInfo(roleInfo, "levelUp", "");
				HYPlatform.onCustomEvent("levelUp", "default");
			}
		});
	}

	/**
	 * orderInfo must hold string keys "goodId" and "ext". ext is stored as mCurrentOrderId before
	 * the purchase starts, so the listener can report it. If parsing fails, no purchase starts and
	 * the engine gets no OnBuyGoodsEnd.
	 */
	public static void BuyGoods(final String orderInfo) {
        Log.i(SDK_TAG, "BuyGoods" + orderInfo);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObj = new JSONObject(orderInfo);
                    String goodID = jsonObj.getString("goodId");
                    String ext = jsonObj.getString("ext");
                    mCurrentOrderId = ext;

                    Log.i("ONE", "before ONESDK pay:" + mContext.hashCode());
                    GamePot.getInstance().purchase(goodID, ext);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

	}

	/**
	 * Each event carries a one-entry map, with info under the key "extend".
	 */
	public static void onCustomEvent(final String eventType, final String info) {
		Log.i(SDK_TAG, "onCustomEvent:" + eventType + " " + info);
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				SetTDAccount();
				Map<String, String> ri = new HashMap<String, String>();
				ri.put("extend", info);
				TalkingDataGA.onEvent(eventType, ri);
			}
		});
	}

	public static void SetTDAccount() {
		if (mInfoUserId.length() > 0) {
		}
	}

	/**
	 * Resets every cached role field to "", so SetTDAccount sees no user until the next role call.
	 */
	public static void ClearLocalUserInfo() {
		mInfoUserId = "";
		mInfoUserName = "";
		mInfoUserLevel = "";
		mInfoRegTime = "";
		mInfoServerID = "";
		mInfoServerName = "";
	}

	/**
	 * Builds a JSON record of app, device and network details and sends it Base64-encoded to
	 * BI_URL. s.getBytes uses the platform default charset, UTF-8 on Android. Both MAC fields take
	 * the same getMacAddress value.
	 */
	public static void OpenApp() {
		Log.i(SDK_TAG, "OpenApp");
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				JSONObject obj = new JSONObject();
				try {
					obj.put("dt", GameCenter.getInstance().GetSystemTime());
					obj.put("action", "click");
					obj.put("game", "YiJianDuanNian");
					obj.put("ver", GameCenter.getInstance().GetAppVersion());
					obj.put("user_ip", GameCenter.getInstance().GetLocalIpAddress());
					obj.put("deviceid", GameCenter.getInstance().getPhoneIMEI());
					obj.put("platform", "android");

					obj.put("carrier", GameCenter.getInstance().GetTelephoneyCarrier(mContext));
					obj.put("ua", GameCenter.getInstance().GetDeviceInfomation());
					obj.put("mac_wifi", GameCenter.getMacAddress());
					obj.put("mac_3g", GameCenter.getMacAddress());
					obj.put("net_status", GameCenter.GetNetworkType());
					String s = obj.toString();
					Log.i(SDK_TAG, "OpenApp:" + s);
					// Base64.DEFAULT inserts line breaks into longer output.
					String encode = Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
					// Android forbids network access on the main thread, so the upload runs on its
					// own thread; any failure is only printed.
					new Thread(new Runnable() {
						public void run() {
							try {
								HYUtils.http(BI_URL, encode.getBytes());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each call opens the GamePot notice dialog, whatever visible holds; the scheme callback does
	 * nothing.
	 */
	public static void ShowFloatIcon(final boolean visible) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
                GamePot.getInstance().showNotice(mContext, new GamePotNoticeDialog.onSchemeListener() {
                    @Override
                    public void onReceive(String s) {

                    }
                });
            }
		});

	}

	public static void SaveLog(String logType, String logInfo) {
	}

	public static void ShowUserSettings() {
		HYUtils.openURL("https://community.example/game");
	}

	/**
	 * finish closes the activity, and terminateProcess then ends the process instead of leaving it
	 * cached.
	 */
	public static void ExitWithUploadUserInfo() { // 退出游戏
		mContext.finish();
		Cocos2dxHelper.terminateProcess();
	}

	/**
	 * Exits at once, with no confirmation dialog, unless mSDKChannel contains "xiaomi", in which
	 * case it only logs.
	 */
	public static void ExitGame(String title, String message, String okStr,
			String cancelStr) {
		Log.i(SDK_TAG, "KeyBack ExitGame");
		if (mSDKChannel.contains("xiaomi")) {
			Log.i(SDK_TAG, "xiaomi channel detected, no exit game");
		} else {
			ExitWithUploadUserInfo();
		}

	}

	public static void onPause() {
	}

	/**
	 * Only when coming back from the settings screen before the SDK is up does this clear
	 * mInSetting, re-check permissions and maybe call InitPlatform; in every other case it
	 * forwards to GamePot.onResume.
	 */
	public static void onResume() {
		if (mSDKInited == false && mInSetting) {
			mInSetting = false;
			if (checkDoPermission()) InitPlatform();
		} else GamePot.getInstance().onResume(mContext);
	}

	/**
	 * Forwards teardown to both GamePot singletons.
	 */
	public static void onDestroy() {
		GamePotChannel.getInstance().onDestroy();
		GamePot.getInstance().onDestroy();
	}

	/**
	 * Chat is started here and stopped in onStop, so the two stay paired with the activity
	 * lifecycle.
	 */
	public static void onStart() {
		GamePotChat.getInstance().start();
		GamePot.getInstance().onStart(mContext);
	}

	public static void onStop() {
		GamePotChat.getInstance().stop();
	}

	public static void onRestart() {
	}

	/**
	 * Every result goes to GameCenter, GamePotChannel and GamePot in turn, so each SDK picks out
	 * its own request codes.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		GameCenter.getInstance().OnActivityResult(requestCode, resultCode, data);
		GamePotChannel.getInstance().onActivityResult(mContext, requestCode, resultCode, data);
		GamePot.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
		GameCenter.getInstance().OnNewIntent(intent);
	}

	public static void onConfigurationChanged(Configuration newConfig) {
	}

	public static void onBackPressed() {
	}

	/**
	 * Only index 0 is read, since each request in checkDoPermission asks for a single permission.
	 * Denying the "com.gamepubx.adpermission_te" permission ends the process. Any other denial
	 * either opens the settings dialog or asks again, and a grant re-checks both permissions and
	 * calls InitPlatform once both are held.
	 */
	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) { // 权限动态检测回调
		if (permissions[0].equals("com.gamepubx.adpermission_te")
				&& (grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
			ExitWithUploadUserInfo();
		} else {
			if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
				// After a denial, shouldShowRequestPermissionRationale returns false when the
				// system will not show the prompt again, so the only way left is the app settings
				// screen.
				if (!ActivityCompat.shouldShowRequestPermissionRationale(
						mContext, permissions[0])) {
					new AlertDialog.Builder(mContext)
							.setTitle("권한허용")
							.setMessage(
									"천공성연대기가 기기 사진, 미디어, 파일 엑서스/전화걸기 및 관리 사용 권한을 요청 합니다. 권한 요청 거부 시, 게임 서비스 이용에 제한이 발생할 수 있습니다. [설정]>[애플리케이션]>[앱정보]에서 권한을 허용해 주세요.\n 1. 기기 사진, 미디어, 파일 엑세스\n 2. 전화걸기 및 관리.")
							.setNegativeButton("종료",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											ExitWithUploadUserInfo();
										}
									})
							.setOnCancelListener(
									new DialogInterface.OnCancelListener() {
										@Override
										public void onCancel(
												DialogInterface dialog) {
											ExitWithUploadUserInfo();
										}
									})
							.setPositiveButton(" 허용",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Set before leaving, so onResume knows to re-check
											// permissions when the user returns.
											mInSetting = true;
											Intent intent = new Intent(
													Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
											Uri uri = Uri.fromParts("package",
													mContext.getPackageName(),
													null);
											intent.setData(uri);
											mContext.startActivity(intent);
										}
									}).show();
				} else {
					checkDoPermission(); // 再次申请权限的提示
				}
			} else {
				if (checkDoPermission()) InitPlatform();
			}
		}
	}

	public static void InitTalkingData() {
	}

	/**
	 * Clears pending local notifications, enables XG debug logging, tags the device and registers;
	 * both register callbacks only log.
	 */
	public static void InitPushService() {
		// 腾讯信鸽调用
		XGPushManager.clearLocalNotifications(mContext);
		XGPushConfig.enableDebug(mContext, true);
		XGPushManager.setTag(mContext, "DUOKU");
		XGPushManager.registerPush(mContext, new XGIOperateCallback() {

			@Override
			public void onSuccess(Object data, int flag) {
				Log.i("XGPush", "Register SUCCESS!");
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.i("XGPush", "Register FAILURE!");
			}
		});
	}

	/**
	 * Binds the push account on the UI thread; the outcome is not reported back.
	 */
	public static void registerPushAccount(final String account) {
		Log.i("XGPush", "Register Push Account");
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				XGPushManager.bindAccount(mContext, account);
			}
		});
	}

	/**
	 * Characters 0 to 7 of dateTime go to setDate, 8 to 9 to setHour and 10 to 11 to setMin; a
	 * string shorter than 12 characters throws on the UI thread and no notification is added.
	 */
	public static void addLocalNotification(final String title,
			final String message, final String dateTime) {
		Log.i("XGPush", "Add Local Notification");
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				XGLocalMessage localMsg = new XGLocalMessage();
				localMsg.setTitle(title);
				localMsg.setContent(message);

				localMsg.setDate(dateTime.substring(0, 8));
				localMsg.setHour(dateTime.substring(8, 10));
				localMsg.setMin(dateTime.substring(10, 12));
				XGPushManager.addLocalNotification(mContext, localMsg);
			}
		});

	}

	/**
	 * Does nothing before init, since mContext is null then. The channel gets "-android" appended,
	 * so "cn" becomes "cn-android"; the false argument turns off Bugly's debug mode.
	 */
	public static void SetAppInfo(String channel, String appVer) {// 初始化崩溃上报
		if (mContext != null) {
			mStrategy = new CrashReport.UserStrategy(mContext);
			mStrategy.setAppChannel(channel + "-android");
			mStrategy.setAppVersion(appVer);
			CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false,
					mStrategy);
		}
	}

	/**
	 * Forwards to HYUtils on the UI thread.
	 */
	public static void UploadData(final String params) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					HYUtils.UploadData(params);
			}
		});
	}

	/**
	 * Forwards to HYUtils on the UI thread.
	 */
	public static void DownloadData(final String params) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HYUtils.DownloadData(params);
			}
		});
	}
	
	/**
	 * Forwards to GameCenter on the UI thread.
	 */
	public static void SharePicture(final String fileName, final String shareType) {
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
					GameCenter.getInstance().SharePicture(fileName, shareType);
			}
		});
	}

	public static String hasIphoneAdjustNotchScreenHeight() {
        return AdjustAndroidNotchScreen.hasIphoneAdjustNotchScreenHeight();
	}
	
	/**
	 * "1" once InitPlatform's UI runnable has run, "0" before then, including while permissions
	 * are still pending.
	 */
	public static String checkPermissionGrant() {
		return (mSDKInited) ? "1" : "0";
	}

	/**
	 * The native engine implements these; most calls reach them on the GL thread through
	 * runOnGLThread, but nativeSetRecordRet and onAgreeDialogSuccess are called straight from SDK
	 * callbacks.
	 */
	private static native void OnGamePlatformInitRet(int ret);

	private static native void SetGamePlatformInfo(String gameToken,
			String gameUserId);
	private static native void SetGamePlatformLoginRet(String result);

	private static native void OnSwitchAccount(int ret, String newUid,
			String newToken);

	private static native void SetIsSupportAccountSwitch(int isSupport);

	private static native void SetMultiChanID(String subSDKChannel);

	private static native void SetMultiUserID(String subUserId);

	private static native void OnBuyGoodsEnd(int ret, String orderId);

	private static native void OnIapPurchseEnd(int ret, String orderId);

	private static native void OnLogoutEnd(int ret);

	private static native void OnExitGameEnd(int ret);

	private static native void OnInitGoogleAIDDone(String aid);

	public static native void ShowDefaultLogin();
	
    private static native void nativeSetRecordRet(String ret);

    private static native void onAgreeDialogSuccess();

	/**
	 * Shows the GamePot terms dialog with default builder settings; success calls
	 * onAgreeDialogSuccess directly on the callback thread, and failure does nothing, so the
	 * engine gets no answer.
	 */
	public static void showAgreeAlert() {
    	mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GamePot.getInstance().showAgreeDialog(mContext, new GamePotAgreeBuilder(), new GamePotListener<GamePotAgreeInfo>() {
					@Override
					public void onSuccess(GamePotAgreeInfo gamePotAgreeInfo) {
						onAgreeDialogSuccess();
					}

					@Override
					public void onFailure(GamePotError gamePotError) {

					}
				});
			}
		});
	}
}
