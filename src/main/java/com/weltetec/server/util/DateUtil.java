/*
 * Turns a millisecond timestamp string into a relative Chinese phrase such as "2小时前" or "刚刚",
 * using the largest rounded-up unit that exceeds 1.
 */
package com.weltetec.server.util;

public class DateUtil {

	public static String getStandardDate(String timeStr){

		StringBuffer sb = new StringBuffer();

		long t = Long.parseLong(timeStr);

		long time = System.currentTimeMillis()-t;
		long mill = (long)Math.ceil(time/1000);
		long minute = (long)Math.ceil(time/60/1000.0f);
		long hour = (long)Math.ceil(time/60/60/1000.0f);
		long day = (long)Math.ceil(time/24/60/60/1000.0f);

		// Example: for a time 90 minutes ago, day is ceil(0.0625)=1 and hour is ceil(1.5)=2, so
		// the day branch is skipped and the result is "2小时前".
		if(day - 1 > 0){
			sb.append(day+"天");
		}else if(hour - 1 > 0){
			if(hour>=24){
				sb.append("1天");
			}else{
				sb.append(hour+"小时");
			}
		}else if(minute - 1 > 0){
			if(minute==60){
				sb.append("1小时");
			}else{
				sb.append(minute+"分钟");
			}
		}else if(mill - 1 > 0){
			if(mill==60){
				sb.append("1分钟");
			}else{
				sb.append(mill+"秒");
			}
		}else{
			sb.append("刚刚");
		}

		if(!sb.toString().equals("刚刚")){
			sb.append("前");
		}
		return sb.toString();

	}
}
