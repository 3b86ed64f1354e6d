/*
 * Formats the current time, or a given Date, into fixed digit patterns, and shifts or buckets
 * timestamps by minutes. Each call builds its own SimpleDateFormat in the JVM default time zone.
 * The digit count in a method's name is the length of the string it returns; for example,
 * yyyyMMddHHmm gives 12.
 */
package com.welbera.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	public static String getNowTime(){
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  return sdf.format(new Date());
	}
	
	public static String get8bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date);
	}
	
	public static String get8bitDateStr(Date date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	return sdf.format(date);
	}
	
	public static String get4bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(date);
	}
	
	public static String get4bitDateStr(Date date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
    	return sdf.format(date);
	}
	
	public static String get6bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(date);
	}
	
	public static String get6bitDateStr(Date date){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
    	return sdf.format(date);
	}
	
	public static String get12bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
        return sdf.format(date);
	}
	
	public static String get12bitDateStr(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
    	return sdf.format(date);
	}
	
	public static String get10bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
        String s_date = sdf.format(date);
        // Parsing to long and back checks that the text is numeric and returns the same ten digits
        // for any four-digit year.
        long l_date = Long.parseLong(s_date);
        return String.valueOf(l_date);
	}
	
	public static String get14bitDateStr(){
		Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
	}
	
	public static String get14bitDateStr(Date date){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        return sdf.format(date);
	}
	
	/**
	 * The caller supplies the pattern, and an invalid pattern makes SimpleDateFormat throw
	 * IllegalArgumentException.
	 */
	public static String getMDrqzhsti(String format){
		  Date date = new Date();
          SimpleDateFormat sdf = new SimpleDateFormat(format);
          return sdf.format(date);
	}
	
	/**
	 * Parses time as yyyyMMddHHmm and moves it by minDate minutes. It moves forward only when
	 * option equals ADD in any casing, and backward for any other option. Example: minDate "90"
	 * with "add" gives 90 minutes later, and with "MIN" gives 90 minutes earlier. An unparsable
	 * time prints a stack trace and returns "". A non-numeric minDate or a null option throws.
	 */
	public static String getMinusDate(String time , String minDate , String option ){
	       	 SimpleDateFormat sdf;
	       	 sdf = new SimpleDateFormat("yyyyMMddHHmm");
	       	 		
	       	 try {
	       			Date date = sdf.parse(time);
	       			Calendar calendar = Calendar.getInstance();
      			    calendar.setTime(date);
      			    if("ADD".equals(option.toUpperCase())){	       				
      			    	calendar.add(Calendar.MINUTE,  Integer.parseInt(minDate));
	       			}else{
	       				calendar.add(Calendar.MINUTE,  -Integer.parseInt(minDate));
		       		}
	       			String s_date = sdf.format(calendar.getTime());
	       			long l_date = Long.parseLong(s_date);
	       			return String.valueOf(l_date);
	       		} catch (ParseException e) {
	       			e.printStackTrace();
	       		}
	       	 return "";
	    }
	
	public static void main(String[] args){
		// 24 * 60 * 2 is 2880 minutes, and option MIN subtracts it, so this prints the time two
		// days before the current minute.
		System.out.println(DateUtil.getMinusDate(
				DateUtil.getMDrqzhsti("yyyyMMddHHmm"), 
					(24 * 60 * Integer.parseInt("2")) + "" , "MIN"));
		
	}
	
	public static String get10bitDateStr(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
		String s_date = sdf.format(date);
		long l_date = Long.parseLong(s_date);
		return String.valueOf(l_date);
	}
	
	/**
	 * 获取自1970年起经过的半小时段数
	 */
	public static long getMinutesDate(){
		Date now = new Date();
		// 30*60*1000 is 1,800,000 ms, so the result counts whole half-hour periods since the
		// epoch; for example, 3,600,000 ms gives 2.
		return (now.getTime()/(30*60*1000));
	}
	
	/**
	 * 得到前x分钟的值
	 * @param x 分钟数
	 * @return yyyyMMddHHmm格式的时间
	 */
	public static String getTimeBeforeX(int x){
		Date date = new Date();
		// The 1000L makes the final multiplication long. x = 15 subtracts 900,000 ms, and a
		// negative x gives a future time.
		long time = date.getTime() - (x*60*1000L);
		Date newDate = new Date(time);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm");
		return sdf.format(newDate); 
	}

}
