/*
 * Reads and writes strings, streams, serialized objects and bitmaps, either in the app's private
 * file area through the Context or at a plain path on external storage, chosen per call by
 * StoreType. Operations that check for external media throw a RuntimeException when it is not
 * mounted, and most I/O failures are rethrown wrapped in RuntimeException. readObject and
 * isExistFile instead report failure as null or false. The Context given to the constructor serves
 * every App operation.
 */
package com.sellazo.www.base.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;

/**
 * 
 * 存储文件类 基类
 *
 */
public class BaseFile {

	public enum StoreType{App, SDCard}					//存储类型(App,SDCard)

	private Context context;

	public BaseFile(Context context){
		this.context = context;
	}

	/**
	 * 读文件
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @return 字符串
	 */
	public String readString(StoreType type, String name){
		FileInputStream fis = null;
		StringBuilder builder = null;
		try{
			switch(type){
			case App:
				fis = context.openFileInput(name);
				break;
			case SDCard:
				// App names resolve inside the app's private files directory, while SDCard names
				// are used as full paths.
				if(!isExistSDCard()) throw new RuntimeException();
				fis = new FileInputStream(name);
				break;
			default:
				break;
			}
			byte[] buffer = new byte[1024];
			int len = -1;
			builder = new StringBuilder("");
			// Reads 1024-byte chunks and decodes each with the platform default charset until the
			// stream is exhausted.
			while((len = fis.read(buffer)) > 0){
				builder.append(new String(buffer, 0, len));
			}
			return builder.toString();
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			if(fis != null){
				try{
					fis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 写文件
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @param value 值
	 */
	public void writeString(StoreType type, String name, String value){
		FileOutputStream fos = null;
		try{
			switch(type){
			case App:
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				break;
			case SDCard:
				if(!isExistSDCard()) throw new RuntimeException();
				// createFile makes the file if it is missing; the FileOutputStream then truncates
				// any existing content, as MODE_PRIVATE does in the App case.
				fos = new FileOutputStream(createFile(name));
				break;
			default:
				break;
			}
			PrintStream ps = new PrintStream(fos);
			// println appends a line separator after the value, so readString later returns the
			// value with that trailing separator.
			ps.println(value);
			ps.close();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 读文件
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @return 输入流对象
	 */
	public InputStream readInputStream(StoreType type, String name){
		try{
			switch(type){
			case App:
				// The stream is returned open; the caller owns it and must close it.
				return context.openFileInput(name);
			case SDCard:
				if(!isExistSDCard()) throw new RuntimeException();
				return new FileInputStream(name);
			default:
				break;
			}
			return null;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 写文件
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @param is 输入流对象
	 * @param progress 写进度条,可选
	 */
	public void writeInputStream(StoreType type, String name
			, InputStream is, FileProgressBar progress){
		try{
			FileOutputStream fos = null;
			switch(type){
			case App:
				fos = context.openFileOutput(name, Context.MODE_PRIVATE);
				break;
			case SDCard:
				if(!isExistSDCard()) throw new RuntimeException();
				fos = new FileOutputStream(createFile(name));
				break;
			default:
				break;
			}
			// A total the caller has already set is kept; otherwise available() supplies it, which
			// is only an estimate of the bytes readable without blocking.
			if(progress != null && progress.getTotal() == 0){
				progress.setTotal(is.available());
			}
			byte[] buffer = new byte[1024];
			int len = -1, write = 0;
			while((len = is.read(buffer)) > 0){
				fos.write(buffer, 0, len);
				fos.flush();
				if(progress != null){
					write += len;
					try{
						// Progress callbacks are throttled by isSendProgress, and any exception
						// they throw is swallowed so the copy continues; the input stream is left
						// open.
						if(progress.isSendProgress(progress.getTotal(), write)){
							progress.write(progress.getTotal(), write);
						}
					}catch(Exception e){}
				}
			}
			fos.close();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 判断是否存在SD卡
	 * @return true|false
	 */
	public boolean isExistSDCard(){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			return true;
		}
		return false;
	}

	/**
	 * 获得SD卡路径
	 * @return SD卡路径
	 */
	public static String getSDCardPath(){
		File file = Environment.getExternalStorageDirectory();
		try {
			return file.getCanonicalPath();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 判断文件是否存在
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @return true|false
	 */
	public boolean isExistFile(StoreType type, String name){
		switch(type){
		case App:
			try{
				// Existence is probed by trying to open the file, so any open failure, not only
				// absence, yields false.
				context.openFileInput(name);
				return true;
			}catch(Exception e){
				return false;
			}
		case SDCard:
			File file = new File(name);
			return file.exists();
		default:
			return false;
		}
	}

	/**
	 * 删除某个文件
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 */
	public void delFile(StoreType type, String name){
		switch(type){
		case App:
			context.deleteFile(name);
			break;
		case SDCard:
			// The delete result is ignored, so a missing file is a silent no-op.
			new File(name).delete();
			break;
		default:
			break;
		}
	}

	/**
	 * 创建文件
	 * @param name 文件名称（SD卡时为文件路径）
	 * @return 文件对象
	 */
	private File createFile(String name){
		File file = new File(name);
		try{
			// createNewFile returns false for an existing file and that result is unchecked, so an
			// existing file is reused; a missing parent directory makes it throw.
			file.createNewFile();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
		return file;
	}

	/**
	 * 创建目录
	 * @param path 路径
	 */
	public void createDir(String path){
		// mkdir creates only the last path component, and its result is ignored.
		new File(path).mkdir();
	}

	/**
	 * 获得文件字节大小
	 * @param type 存储类型
	 * @param name 文件名称或路径
	 * @return
	 */
	public int getFileSize(StoreType type, String name){
		try{
			int size = 0;
			switch(type){
			case App:
				size = context.openFileInput(name).available();
				break;
			case SDCard:
				if(!isExistSDCard()) throw new RuntimeException();
				size = new FileInputStream(name).available();
				break;
			default:
				break;
			}
			return size;
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

	/**
	 * 读对象
	 * <p></p>
	 * @param name 文件名称
	 * @return 返回对象
	 */
	public Object readObject(String name){
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try{
			fis = context.openFileInput(name);
			ois = new ObjectInputStream(fis);
			// Any failure, including a missing file or a class that cannot be resolved, returns
			// null instead of throwing.
			Object obj = ois.readObject();
			ois.close();
			fis.close();
			return obj;
		}catch(Exception e){
			return null;
		}finally{
			if(fis != null){
				try{
					fis.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(ois != null){
				try{
					ois.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * 写对象
	 * <p/></p>
	 * @param name 文件名称
	 * @param obj 对象
	 */
	public void writeObject(String name, Object obj){
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try{
			fos = context.openFileOutput(name, Context.MODE_PRIVATE);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(obj);
			oos.close();
			fos.close();
		}catch(Exception e){
			throw new RuntimeException(e);
		}finally{
			if(oos != null){
				try{
					oos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			if(fos != null){
				try{
					fos.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 写图片
	 * @param type 存储类型
	 * @param uri 文件名称或路径
	 * @param bitmap 图片对象
	 */
	public void writeBitmap(StoreType type, String uri, Bitmap bitmap){
		if(type == null || uri == null || bitmap == null) throw new NullPointerException("type == null || uri == null || bitmap == null");
		FileOutputStream fos = null;
		try{
			switch(type){
			case App:
				fos = context.openFileOutput(uri, Context.MODE_PRIVATE);
				break;
			case SDCard:
				if(!isExistSDCard()) throw new RuntimeException("SD卡不存在");
				fos = new FileOutputStream(createFile(uri));
				break;
			default:
				break;
			}
			// The bitmap is always written as PNG, whatever extension the name carries.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}

}
