/*
 * Stand-in for the game's native engine (the C++ "Stage" that renders and runs the game's
 * ActionScript), which is not rebuilt here. Each native method of the Java side logs its name and
 * arguments through android.util.Log under the tag "Engine", so a run shows what reached the
 * engine. Where the engine answers, it does: a socket data chunk is marked read once taken.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void engine_log(JNIEnv *env, const char *fmt, ...) {
	char buf[2048];
	va_list ap;
	va_start(ap, fmt);
	vsnprintf(buf, sizeof buf, fmt, ap);
	va_end(ap);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "Engine");
	jstring msg = (*env)->NewStringUTF(env, buf);
	(*env)->CallStaticIntMethod(env, log, d, tag, msg);
	(*env)->DeleteLocalRef(env, msg);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, log);
}

/* Logs head, then the string (null shows as null), then ")". */
static void log_tail(JNIEnv *env, const char *head, jstring s) {
	if (s == NULL) {
		engine_log(env, "%snull)", head);
		return;
	}
	const char *c = (*env)->GetStringUTFChars(env, s, NULL);
	engine_log(env, "%s%s)", head, c);
	(*env)->ReleaseStringUTFChars(env, s, c);
}

static void log_str(JNIEnv *env, const char *name, jstring s) {
	char head[128];
	snprintf(head, sizeof head, "%s(", name);
	log_tail(env, head, s);
}

static void log_i_str(JNIEnv *env, const char *name, jint a, jstring s) {
	char head[128];
	snprintf(head, sizeof head, "%s(%d, ", name, a);
	log_tail(env, head, s);
}

static void log_ii_str(JNIEnv *env, const char *name, jint a, jint b, jstring s) {
	char head[128];
	snprintf(head, sizeof head, "%s(%d, %d, ", name, a, b);
	log_tail(env, head, s);
}

#define GLOBAL(f) Java_com_DorvaZo_sdk_DorvaZoGlobal_##f
#define TENCENT(f) Java_com_DorvaZo_sdk_tencent_MirageTencentHelper_##f

/* DorvaZoGlobal */
JNIEXPORT void JNICALL GLOBAL(nativeMessage)(JNIEnv *env, jclass c, jint type, jint code, jstring msg) { log_ii_str(env, "nativeMessage", type, code, msg); }
JNIEXPORT void JNICALL GLOBAL(send2Stage)(JNIEnv *env, jclass c, jint type, jint code, jstring msg) { log_ii_str(env, "send2Stage", type, code, msg); }
JNIEXPORT void JNICALL GLOBAL(step)(JNIEnv *env, jclass c) { engine_log(env, "step()"); }
JNIEXPORT void JNICALL GLOBAL(initGLEnv)(JNIEnv *env, jclass c) { engine_log(env, "initGLEnv()"); }
JNIEXPORT void JNICALL GLOBAL(init)(JNIEnv *env, jclass c, jint w, jint h) { engine_log(env, "init(%d, %d)", w, h); }
JNIEXPORT void JNICALL GLOBAL(resume)(JNIEnv *env, jclass c) { engine_log(env, "resume()"); }
JNIEXPORT void JNICALL GLOBAL(keyEvent)(JNIEnv *env, jclass c, jint key, jint action) { engine_log(env, "keyEvent(%d, %d)", key, action); }
JNIEXPORT void JNICALL GLOBAL(touchEvent)(JNIEnv *env, jclass c, jint action, jint id, jint x, jint y) { engine_log(env, "touchEvent(%d, %d, %d, %d)", action, id, x, y); }
JNIEXPORT void JNICALL GLOBAL(onPause)(JNIEnv *env, jclass c) { engine_log(env, "onPause()"); }
JNIEXPORT void JNICALL GLOBAL(onResume)(JNIEnv *env, jclass c) { engine_log(env, "onResume()"); }

/* DorvaZoAssets */
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoAssets_AssetsInitJni(JNIEnv *env, jobject o, jobject assets, jstring path) { log_str(env, "AssetsInitJni", path); }

/* DorvaZoTools */
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_ToolInitJni(JNIEnv *env, jobject o) { engine_log(env, "ToolInitJni()"); }
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_ToolUninitJni(JNIEnv *env, jobject o) { engine_log(env, "ToolUninitJni()"); }
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoTools_toNativeGLEvent(JNIEnv *env, jobject o, jint flag, jint type, jstring key) { log_ii_str(env, "toNativeGLEvent", flag, type, key); }

/* DorvaZoGLView */
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGLView_nativeInputEvent(JNIEnv *env, jobject o, jstring text) { log_str(env, "onInputEvent", text); }
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_DorvaZoGLView_nativeSocketMessage(JNIEnv *env, jobject o, jint id, jint type, jbyteArray data, jint len) {
	if (data == NULL) {
		engine_log(env, "socketMessage(%d, %d, null, %d)", id, type, len);
		return;
	}
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	engine_log(env, "socketMessage(%d, %d, %.*s, %d)", id, type, (int) len, (const char *) bytes, len);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	if (type == 2) {
		/* the chunk is taken: tell the socket client so its read loop goes on */
		jclass global = (*env)->FindClass(env, "com/DorvaZo/sdk/DorvaZoGlobal");
		jfieldID f = (*env)->GetStaticFieldID(env, global, "ms_c_SocketClient", "Lcom/DorvaZo/sdk/DorvaZoSocketClient;");
		jobject client = (*env)->GetStaticObjectField(env, global, f);
		jclass cls = (*env)->GetObjectClass(env, client);
		(*env)->CallVoidMethod(env, client, (*env)->GetMethodID(env, cls, "isReaded", "(I)V"), id);
	}
}

/* MirageGameAnalyticsHelper */
JNIEXPORT void JNICALL Java_com_DorvaZo_sdk_umeng_MirageGameAnalyticsHelper_onlineConfigureChanged(JNIEnv *env, jclass c, jstring json) { log_str(env, "onlineConfigureChanged", json); }

/* MirageTencentHelper */
JNIEXPORT void JNICALL TENCENT(onPaySucc)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onPaySucc", s); }
JNIEXPORT void JNICALL TENCENT(onPayErr)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onPayErr", s); }
JNIEXPORT void JNICALL TENCENT(onPayUnknow)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onPayUnknow", s); }
JNIEXPORT void JNICALL TENCENT(onLoginErr)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onLoginErr", s); }
JNIEXPORT void JNICALL TENCENT(onLoginSucc)(JNIEnv *env, jclass c) { engine_log(env, "onLoginSucc()"); }
JNIEXPORT void JNICALL TENCENT(onNeedLogin)(JNIEnv *env, jclass c) { engine_log(env, "onNeedLogin()"); }
JNIEXPORT void JNICALL TENCENT(onGetUserInfo)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onGetUserInfo", s); }
JNIEXPORT void JNICALL TENCENT(onGetGameFriendsInfo)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onGetGameFriendsInfo", s); }
JNIEXPORT void JNICALL TENCENT(onShareResult)(JNIEnv *env, jclass c, jint code, jstring s) { log_i_str(env, "onShareResult", code, s); }
JNIEXPORT void JNICALL TENCENT(onWakeUp)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onWakeUp", s); }
JNIEXPORT void JNICALL TENCENT(onUpdateProgress)(JNIEnv *env, jclass c, jint type, jstring s) { log_i_str(env, "onUpdateProgress", type, s); }
JNIEXPORT void JNICALL TENCENT(onOtherEvent)(JNIEnv *env, jclass c, jint type, jstring s) { log_i_str(env, "onOtherEvent", type, s); }
JNIEXPORT void JNICALL TENCENT(onFeedBackResult)(JNIEnv *env, jclass c, jint code) { engine_log(env, "onFeedBackResult(%d)", code); }
JNIEXPORT void JNICALL TENCENT(onGetNearbyPersonInfo)(JNIEnv *env, jclass c, jint code, jstring s) { log_i_str(env, "onGetNearbyPersonInfo", code, s); }
JNIEXPORT void JNICALL TENCENT(onCheckUpdateResult)(JNIEnv *env, jclass c, jstring s) { log_str(env, "onCheckUpdateResult", s); }
