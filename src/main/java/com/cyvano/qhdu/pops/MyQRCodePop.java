/*
 * Shows a full-screen popup with a QR code for codeStr and saves that image as a JPEG on external
 * storage, then adds it to the system gallery. The code is rendered once at construction, after
 * the image view is looked up, and kept in mBitmap. The save button writes mBitmap, so if encoding
 * failed it stays null and saving does nothing. Tapping the background closes the popup.
 */
package com.cyvano.qhdu.pops;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.cyvano.qhdu.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyQRCodePop  implements OnClickListener {
	private 	PopupWindow popupWindow;
	private Context context;
	private View parentView;
	private ImageView iv_code;
	private Bitmap mBitmap;
	/**
	 * Fixed file name at the root of external storage, so each save replaces the previous image.
	 */
	private String qrName = "qihaosharecode.jpg";
	private SystemBarTintManager tintManager;
	private String tintColor = "#ff000000";
	private String defaulyColor = "#dd2727";
	String codeStr;
	public MyQRCodePop(Context context,View parentView,String codeStr) {
		this.context = context;
		this.parentView = parentView;
		this.codeStr = codeStr;
		initPopView();
	}
	/**
	 * 调用此函数使沉浸效果
	 * 
	 * 
	 */
	private void setTint() {
		// Created on first use and reused afterwards; the context must be an Activity.
		if (tintManager == null) {
			tintManager = new SystemBarTintManager((Activity)context);
		}
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintColor(Color.parseColor(tintColor));
	}
	private void initPopView(){
		View popView = LayoutInflater.from(context).inflate(R.layout.pop_qr_code,null);
		popView.findViewById(R.id.tv_save).setOnClickListener(this);
		iv_code = (ImageView)popView.findViewById(R.id.iv_qr_code);
		// With its own listener, the image consumes its taps, so they don't reach the background
		// listener that closes the popup.
		iv_code.setOnClickListener(this);
		
		initPop(popView);
		initCode();
		
		popView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissPop();
			}
		});
	}
	private void initPop(View view){
		// The null check means only one window is ever created per instance.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		}
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_save:
			saveQRCode(mBitmap);
			break;
		}
	}
	private void saveQRCode(Bitmap bitmap){
		if(bitmap != null){
			File qrImage = new File(Environment.getExternalStorageDirectory(),qrName);
			
			// Any earlier saved code is deleted first so the new JPEG fully replaces it.
			if (qrImage.exists()) {
				qrImage.delete();
			}
			try {
				qrImage.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(qrImage);
				// JPEG quality 80. Only a successful compress flushes, adds the file to the
				// gallery under qrName and shows the toast; the stream is closed again in finally.
				if(bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)){
					fos.flush();
					fos.close();
					MediaStore.Images.Media.insertImage(context.getContentResolver(), qrImage.getAbsolutePath(), qrName, null);
					makeText("图片成功保存到相册");
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	private void makeText(String content){
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	// 根据内容生成二维码
	private void initCode(){
		// 调用外部第三方工具
		Map<EncodeHintType, Object> hints=new HashMap<EncodeHintType, Object>();  
		hints.put( EncodeHintType. CHARACTER_SET,"utf-8");  
		// High error correction with a 2-module quiet margin, encoded as UTF-8.
		hints.put( EncodeHintType. ERROR_CORRECTION, ErrorCorrectionLevel. H );  
		hints.put( EncodeHintType. MARGIN, 2);  
		
		// 生成二维码
		int widthPix = context.getResources().getDisplayMetrics().widthPixels *2/3;
		try {
			BitMatrix bitMatrix = new QRCodeWriter().encode(codeStr, BarcodeFormat.QR_CODE, widthPix, widthPix,hints);
			int []pixels = new int[widthPix*widthPix];
			
			for(int y=0;y<widthPix;y++){
				for (int x=0;x<widthPix; x++) {
					if(bitMatrix.get(x, y)){
						// Row-major index y*widthPix+x: set modules become opaque black and all
						// others opaque white.
						pixels[y*widthPix +x] = 0xff000000;
					}else{
						pixels[y*widthPix +x] = 0xffffffff;
					}
				}
			}
			
			mBitmap = Bitmap.createBitmap(widthPix,widthPix,Bitmap.Config.ARGB_8888);
			mBitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, widthPix);
			iv_code.setImageBitmap(mBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	public void showAsDropDown(){
		popupWindow.showAtLocation(parentView, Gravity.END, 0, 0);
		// update applies the window's current state after it is shown.
		popupWindow.update();
	}
	
	
	public void dismissPop(){
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
	}
}
