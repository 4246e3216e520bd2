/*
 * Copies font assets from the app's project asset folder into the work directory on a background
 * thread, then reports the outcome through a Handler. Copy starts the worker, which fetches the
 * AssetManager, hands it to native code and checks external storage. If storage is removed it
 * posts -1. Otherwise it allocates the shared buffer, tries the fixed font path, falls back to
 * scanning for .ttf files, writes a .nomedia marker and posts 0. copyFile writes to a ".temp" file
 * and renames it, so a half-written font never sits at its final name.
 */
package com.DorvaZo.sdk;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.DorvaZo.sdk.utils.MirageUtils;
import com.DorvaZo.sdk.utils.DorvaZoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DorvaZoAssets
{
    /**
     * Supplies the assets and the string resources; the constructor uses it so that WORKPATH is
     * settled before any destination path is built.
     */
    private Activity mContext = null;
    private AssetManager mAssetManager = null;
    /**
     * Receives what=0 when copying ends, or what=-1 with the message text in obj when external
     * storage is removed.
     */
    private Handler goHandler;
    /**
     * Appended to the project path to form the first font the worker tries, e.g.
     * "<project>/asset/yh.ttf".
     */
    private static final String fontPath = "/asset/yh.ttf";
    private byte[] mCopyBuffer;

    public DorvaZoAssets(Activity context) {
        mContext = context;
        DorvaZoGlobal.setWorkPath(mContext);
    }

    /**
     * The asset path doubles as the destination path relative to WORKPATH. A destination that
     * already exists with non-zero length counts as done without comparing contents. Otherwise the
     * result is whether the ".temp" file could be renamed into place.
     */
    private boolean copyFile(String fileName) {
        boolean isSuccess = false;
        File outFile = new File(DorvaZoGlobal.WORKPATH, fileName);
        if(outFile.exists() &&
                outFile.length() > 0 ) {
            isSuccess = true;
        }else {
            File outFileTemp = new File(DorvaZoGlobal.WORKPATH, fileName+".temp");
            InputStream in = null;
            OutputStream out = null;
            File pfile = outFile.getParentFile();
            if(pfile != null) {
                // Needed because the asset name can include subfolders that do not yet exist under
                // WORKPATH.
                pfile.mkdirs();
            }
            try {
                in = mAssetManager.open(fileName);
                out = new FileOutputStream(outFileTemp);
                int len = -1;
                // Reuses the shared mCopyBuffer, so this must run only after Copy has allocated it,
                // and only on one thread at a time.
                while((len = in.read(mCopyBuffer)) > 0) {
                    out.write(mCopyBuffer, 0, len);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still closes both streams before this false is returned.
                return false;
            } finally {
                if(in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            isSuccess = outFileTemp.renameTo(outFile);
            DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "copy font file end:" + fileName + " renameTo=" + isSuccess);
        }
        return isSuccess;
    }

    /**
     * Fallback search one level deep. A top-level folder contributes the first .ttf directly
     * inside it, and a top-level file is copied if its name ends in ".ttf". An IOException from
     * listing ends the scan silently.
     */
    private void copyFoundFonts() {
        try {
            String[] list = mAssetManager.list(DorvaZoGlobal.ms_str_ProjectPath);
            if(list != null) {
                for(int i=0; i<list.length; ++i) {
                    if(isDirectory(DorvaZoGlobal.ms_str_ProjectPath + File.separator + list[i])) {
                        String ttfName = getFontFileName(list[i]);
                        if (ttfName != null) {
                            copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator + list[i] + File.separator + ttfName);
                        }
                        continue;
                    }else {
                        if(list[i].endsWith(".ttf")){
                            copyFile(DorvaZoGlobal.ms_str_ProjectPath + File.separator + list[i]);
                        }
                    }
                }
            }
        } catch (IOException e) {
            //ignore
        }
    }

    /**
     * Returns the first non-folder entry ending in ".ttf", in the order the listing gives, or null
     * when there is none or listing fails.
     */
    private String getFontFileName(String subPath) {
        try{
            String fontDir = DorvaZoGlobal.ms_str_ProjectPath + File.separator + subPath;
            String[] list = mAssetManager.list(fontDir);
            if(list != null) {
                for(String name : list) {
                    if(!isDirectory(fontDir + File.separator + name)) {
                        if(name.endsWith(".ttf")) {
                            return name;
                        }
                    }
                }
            }
        }catch (IOException e) {
            //ignore
        }

        return null;
    }

    /**
     * The scan runs only when the fixed font could not be copied.
     */
    private void copyFonts(String path) {
        File fileDir = new File(DorvaZoGlobal.WORKPATH, path);
        if(!fileDir.exists()) {
            fileDir.mkdirs();
        }
        boolean copyResult = copyFile(DorvaZoGlobal.ms_str_ProjectPath + fontPath);
        if(!copyResult) {
            copyFoundFonts();
        }
    }

    /**
     * A path counts as a folder only if listing it yields at least one entry. A file, a missing
     * path or an empty folder all read as false.
     */
    private boolean isDirectory(String path) {
        try {
            String[] list = mAssetManager.list(path);
            if(list!=null && list.length > 0) {
                return true;
            }
        } catch (IOException e) {
        }
        return false;
    }

    private void makeNoMedia(String path) {
        //将一个文件设为.nomedia时,该目录的文件不会被扫描
        File noMediaFile = new File(DorvaZoGlobal.WORKPATH, path + "/" + ".nomedia");
        if(!noMediaFile.exists()) {
            try {
                noMediaFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns at once; the result arrives later through the handler, on whatever thread that
     * handler belongs to.
     */
    public void Copy(Handler handler){
        goHandler = handler;
        Thread copyThread = new Thread(){
            public void run() {
                DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets Start .... ");

                // Set on the worker thread before any copy helper runs, since they all read
                // mAssetManager.
                mAssetManager = mContext.getAssets();
                // Runs before the storage check, so native code gets the manager even when nothing
                // is copied.
                AssetsInitJni(mAssetManager, DorvaZoGlobal.ms_str_ProjectPath);

                // Only the removed state stops the copy. Other states go ahead and write under
                // WORKPATH, which setWorkPath may already have moved off external storage.
                if(Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState())){
                    Message msg = goHandler.obtainMessage(-1);
                    msg.obj = MirageUtils.getStringByR(mContext,"R.string.mirage_external_storage_state_removed");
                    goHandler.sendMessage(msg);
                }else {
                    mCopyBuffer = new byte[1024*512]; //512KB Buffer
                    copyFonts(DorvaZoGlobal.ms_str_ProjectPath);
                    makeNoMedia(DorvaZoGlobal.ms_str_ProjectPath);

                    DorvaZoLog.d(DorvaZoLog.Tag.ASSETS, "Copy Assets End");
                    // Sent even if every font copy failed, because copyFonts reports no result.
                    goHandler.sendEmptyMessage(0);
                }
            }
        };
        copyThread.start();
    }

    private native void AssetsInitJni(AssetManager assetManager, String projectPath);
}
