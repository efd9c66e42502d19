package com.sellazo.www.base.file;

/**
 * 
 * 写文件进度条基类
 *
 */
public abstract class FileProgressBar {

	private int curProportion;												//当前比例

	private long total;

	public final long getTotal(){
		return total;
	}

	public final void setTotal(long total){
		this.total = total;
	}

	/**
	 * 是否发送进度值
	 * @param total 总计
	 * @param write 已写
	 * @return true|false
	 */
	public boolean isSendProgress(long total, long write){
		// The first and last writes always report; in between, it reports only when the whole
		// percent rises.
		if(write == 0 || write == total){
			return true;
		}
		// Example: total 2000 gives d 20, so write 450 gives 22%, reported only if above the last
		// value. curProportion is never reset, so reuse an instance for one file only.
		double d = total / 100.0;
		int proportion = (int) (write / d);
		if(proportion > curProportion){
			curProportion = proportion;
			return true;
		}
		return false;
	}

	/**
	 * 写进度值
	 * @param total 总计
	 * @param write 已写
	 */
	public abstract void write(long total, long write);

}
