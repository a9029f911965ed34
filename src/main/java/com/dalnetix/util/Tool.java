/*
 * Static helpers for input validation, number parsing and formatting, MD5 hashing and
 * full-width/half-width character conversion used by the app's forms. The password and phone
 * checkers return the string "1" on success and a user-facing message otherwise, so callers
 * compare against "1" rather than a boolean. The numeric parsers map null or empty text to 0
 * instead of throwing. MD5 delegates to getMD5Str when its first result is short.
 */
package com.dalnetix.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnetix.userCenter.ServerResources;
import com.dalnetix.userCenter.UserManager;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 各种方法的工具类
 */
public class Tool {
	
	/**
	 * 检查邮箱是否合法
	 * @param email String 邮箱
	 * @return boolean 是否合法
	 */
	public static boolean checkEmail(String email){
		boolean flag = false;
		try{
				// The pattern must match the whole address, so a local part, an "@", dotted domain
				// labels and a final alphabetic part of at least two letters are all required; a
				// null email makes Pattern.matcher throw, which the catch turns into false.
				String check = "^([a-z0-9A-Z]+[-|_|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";  
				Pattern regex = Pattern.compile(check);  
				Matcher matcher = regex.matcher(email);  
				flag = matcher.matches();
		}catch(Exception e){
			flag = false;
		}
		return flag;
	}
	
	public static boolean checkPhoneNumber(String mobiles) {
		
		// matches() tests the whole string, so only exactly eleven digits starting with 1 pass,
		// e.g. "13800000000".
		String telRegex = "[1]\\d{10}";// "[1]"代表第1位为数字1，
		// "\\d{10}"代表后面是可以是0～9的数字，有10位
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	
	/**
	 * 使用md5的算法进行加密
	 */
	public static String MD5(String password) {
		String s;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(password.getBytes());
			// BigInteger drops leading zero nibbles, so a digest whose first byte is below 0x10
			// prints fewer than 32 hex digits.
			s = new BigInteger(1, md.digest()).toString(16);
			if(s.length()<32){
				// Recomputes with per-byte zero padding so the result is always 32 hex characters.
				s = getMD5Str(password);
			}
		} catch (Exception e) {
			e.printStackTrace();
			s = password;
		}
		return s;
	}
	
	private static String getMD5Str(String str) {  
        MessageDigest messageDigest = null;  
  
        try {  
            messageDigest = MessageDigest.getInstance("MD5");  
            messageDigest.reset(); 
            messageDigest.update(str.getBytes("UTF-8"));  
        } catch (NoSuchAlgorithmException e) {  
            System.out.println("NoSuchAlgorithmException caught!");  
            System.exit(-1);  
        } catch (UnsupportedEncodingException e) {  
            e.printStackTrace();  
        }  
  
        byte[] byteArray = messageDigest.digest();  
  
        StringBuffer md5StrBuff = new StringBuffer();  
  
        for (int i = 0; i < byteArray.length; i++) {              
            // Each byte must yield two hex characters, so a single digit gets a leading "0", e.g.
            // 0x0A becomes "0a".
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
            else  
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
        }  
  
        return md5StrBuff.toString();  
    } 
	
	/**
	 * 把TextView里的字符串转换成int
	 * 去掉前后空格
	 */
	public static int textViewToInt(TextView textView){
		String s = "";
		if (textView != null) {
			// Trimming here and again in stringToInt keeps surrounding spaces from reaching
			// parseInt.
			s = "" + textView.getText().toString().trim();
		}
		return stringToInt(s);
	}
	
	/**
	 * 把edittext里的字符串转换成int
	 * 去掉前后空格
	 */
	public static int editTextToInt(EditText editText){
		String s = "";
		if (editText != null) {
			s = "" + editText.getText().toString().trim();
		}
		return stringToInt(s);
	}
	
	/**
	 * 把edittext里的字符串转换成int,会去除前后空格
	 * **/
	public static int stringToInt(String s) {
		if (s != null) {
			s = s.trim();
			// Commas and dots are stripped before parsing, so "1,234" gives 1234.
			s = s.replace(",", "");
			s = s.replace(".", "");
		}
		int value = 0;
		if ("".equals(s))
			value = 0;
		else
			value = Integer.parseInt(s);

		return value;
	}

	/**
	 * 把edittext里的字符串转换成long
	 * **/
	public static long stringToLong(String s) {
		// Null, empty or a lone "." give 0; any other non-numeric text reaches Long.parseLong.
		return (s == null || s.equals("") || s.equals(".")) ? 0 : Long
				.parseLong(s);
	}

	/**
	 * 用于判断字符串是否为空
	 * 
	 * @param s
	 * @return
	 */
	public static boolean stringIsEmpty(String s) {
		boolean result = false;
		if (s == null || s.length() == 0)
			result = true;
		return result;
	}
	
	/**
	 * 将字符串转换为输入流
	 * @param sInputString 需要转换的字符串
	 * @return 输入流
	 */
	public static InputStream getStringStream(String sInputString) {
		// Blank or null input yields null rather than an empty stream; the bytes use the platform
		// default charset.
		if (sInputString != null && !sInputString.trim().equals("")) {
			try {
				ByteArrayInputStream tInputStringStream = new ByteArrayInputStream(
						sInputString.getBytes());
				return tInputStringStream;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 登陆密码   1.长度是6-16位   2.字母或数字或符号        (字符[\x21-\x7e]) 6-16
	 * @param pw
	 * @return
	 */
	public static boolean checkLoginPassWorld(String pw) {
		// Trimming first means leading or trailing spaces do not count toward the 6 to 16 length.
		if (pw != null) pw = pw.trim();
		// \x21-\x7e is printable ASCII without the space, so any letter, digit or symbol is
		// allowed.
		String telRegex = "^[\\x21-\\x7e]{6,16}$";// 长度是6-16位 ""中间是 字母或数字或符号(字符[\x21-\x7e])
		if (TextUtils.isEmpty(pw))
			return false;
		else
			return pw.matches(telRegex);
	}

	/**
	 * 检查密码
	 * 
	 * @param pw
	 * @return
	 */
	public static String checkPW(String pw) {
		if (Tool.checkLoginPassWorld(pw)) {
			return "1";
		}
		else {
			return "请输入6到16位字符";
		}
	}

	/**
	 * 交易密码     至少6位
	 * @param pw
	 * @return
	 */
	public boolean checkPayPassWord(String pw) {
		// Trimmed length is counted, so "  12345 " has five characters and fails.
		if (pw == null || pw.trim().length() < 6) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 检查登陆密码
	 * @param ps
	 * @return
	 */
	public static String checkLoginPassWord(String ps) {
		if (ps == null) {
			return "密码不能为空，请重新输入！";
		} else if (ps.length() < 6) {
			return "密码须是6-16位字符，请重新输入！";
		} else {
			return "1";
		}
	}

	/**
	 * 检查交易密码
	 * @param ps
	 * @return
	 */
	public static String checkTradePassWord(String ps) {
		if (ps == null) {
			return "密码不能为空，请重新输入！";
		} else if (ps.length() < 6) {
			return "密码须是6-16位字符，请重新输入！";
		} else {
			return "1";
		}
	}

	/**
	 * 得到角度的三角函数
	 * @param f
	 * @return
	 */
	public static double getSin(float f) {
		// Converts degrees to radians first, so 90 gives PI/2 and a sine of 1.
		double a = f / 180.0F * Math.PI;
		return Math.sin(a);
	}

	public static double getCos(float f) {
		double a = f / 180.0F * Math.PI;
		return Math.cos(a);
	}

	/**
	 * 验证忘记密码里面的电话号码
	 * @param pw
	 * @return
	 */
	public static String checkForgetPhone(String pw) {
		if (pw == null) {
			return "手机号码必须是11位，请重新输入！";
		} else if (pw.equals("")) {
			return "手机号码必须是11位，请重新输入！";
		} else if (checkPhoneNumber(pw)) {
			return "1";
		}
		return "手机号格式不正确";
	}

	/**
	 * 全角转半角
	 * @param input
	 * @return
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			// 12288 is the ideographic space, mapped to the ASCII space 32.
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			// Full-width forms 65281 to 65374 sit 65248 above ASCII 33 to 126, e.g. full-width A
			// (65313) becomes 65.
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}
	
	/**
	 * 将保留整数位的数值转换为int类型（如：10000.00，或科学计数法的1.003E6）
	 * */
	public static int notnomalStringToInt(String s) {
		
		int value=0;
		if(s!=null&& !"".equals(s)){
			double dd = Double.valueOf(s);
			// Formatting with pattern "0" rounds to a whole number, so "1.003E6" becomes 1003000
			// and "10000.00" becomes 10000.
			value= Integer.parseInt((new DecimalFormat("0")).format(dd));
		}
		return value;
	}
	
	public static int notnomalStringToInt1(String s) {
		int value=0;
		if(s!=null&& !"".equals(s)){
			double dd = Double.valueOf(s);
			if(dd == 0){
				value = 0;
			}else if(dd < 1){
				value = 1;
			}else if(dd >99 && dd < 100){
				value = 99;
			}else{
				value= Integer.parseInt((new DecimalFormat("0")).format(dd));
			}
		}
		
		return value;
	}
	
	public static String calculateProfit(double doubleValue){
		String str = "";
		DecimalFormat df = new DecimalFormat("#.0000");
		str = df.format(doubleValue);
		// The "#.0000" pattern drops a zero integer part, so 0.5 formats as ".5000" and gets a "0"
		// prefix here.
		String index = str.substring(0,1);
		if(".".equals(index)){
			str = "0"+str;
		}
		int inde  = StringUtils.firstIndexOf(str,".");
		// Keeps the point plus two digits, so 0.5 ends as "0.50" and 3.5 as "3.50".
		str = str.substring(0,inde+3);
		
		return str;
	}

	

	/**
	 * 半角转成全角
	 * @param input
	 * @return
	 */
	public static String toSBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 32) {
				c[i] = (char) 12288;
				continue;
			}
			// Every character below 127 except the space gets 65248 added, e.g. "A" (65) becomes
			// 65313.
			if (c[i] < 127)
				c[i] = (char) (c[i] + 65248);
		}
		return new String(c);
	}

	public void isCheckUserInfo(Context context) {
		UserManager uM = new UserManager(context);
		ServerResources.getInstance();
		if (uM.getLoginCenter().getLoginState()) {

		}
	}
	
	public static int sToInt(String s) {
		int money = 0;
		if(s!=null&&!"".equals(s)){
			Double d = Double.parseDouble(s);
			// intValue truncates toward zero, so "12.9" gives 12.
			money = d.intValue();
		}
		return money;
    }

}
