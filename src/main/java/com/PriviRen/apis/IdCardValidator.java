/*
 * Checks identity numbers by weighted checksum: an 18-character number must end in the check code
 * computed from its first 17 digits, while a 15-digit number must pass digit, prefix and date
 * checks, then is widened to 18 characters and run through the same test.
 */
package com.PriviRen.apis;

/**
 * 身份证验证
 */
public final class IdCardValidator {
	
	final int[] weights;
	final int[] checkCodes;
	
    private int[] digits = new int[18];

	public IdCardValidator() {
		weights = new int[]{7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2, 1};
		checkCodes = new int[]{1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
	}
	
	private String computeCheckCode(String id){
		int remainder = 0;
		String _id=id;
		if(id.length()==18){
			_id= id.substring(0, 17);
		}
		if(_id.length()==17){
			for(int i=0; i<17; i++) {
				String digit = _id.substring(i, i+1);
				// A non-digit among the first 17 characters makes parseInt throw
				// NumberFormatException.
				digits[i] = Integer.parseInt(digit);
			}
			int weightedSum = 0;
			for(int i=0; i<17; i++){
				weightedSum+=weights[i]*digits[i];
			}
			remainder = weightedSum % 11;
		}
		
		// Example: a weighted sum of 189 gives 189 % 11 = 2, which maps to "X".
		return remainder==2?"X":String.valueOf(checkCodes[remainder]);
	}
	
	public final boolean isValidIdCard(String idNumber) {
		
        // Upper-casing lets a trailing lowercase x match "X".
        String id = idNumber.toUpperCase();
        
		if(id.length() == 15) {
			// 非数字0-9
			for(int i = 0; i < id.length(); ++i) {
				char c = id.charAt(i);
				if(c < '0' || c > '9') return false;
			}

			int prov = Integer.valueOf(id.substring(0, 2));
			if(prov < 11) return false;
			
			int year = Integer.valueOf(id.substring(6, 8));
			int month = Integer.valueOf(id.substring(8, 10));
			int day = Integer.valueOf(id.substring(10, 12));
			
			year+=1900;
			// 日期有效性判断
			int[] days = {31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
			boolean leapYear, validDay = false;
			if(year >= 0 && month > 0 && month <= 12) {
				if(month == 2) {
					// The year is always 1900 to 1999, so "00" gives 1900, which is not a leap
					// year, and February 29 fails.
					leapYear = year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
					if(leapYear) {
						days[1] = 29;
					}else{
						days[1] = 28;
					}
				}
				int mDay = days[month - 1];

				validDay = day > 0 && day <= mDay;
			}
			// A month outside 1..12 leaves validDay false and fails here.
			if(!validDay) return false;

			// 生成18位身份证号
			String id18 = id.substring(0, 6);
			id18 += "19";
			id18 += id.substring(6, 15);
			id18 += computeCheckCode(id18);
			
			id = id18;
		}
		
		// 18位身份证校验
		if(id.length() == 18) {
			if(id.substring(17, 18).equals(computeCheckCode(id))){
				return true;
			}
		}

		return false;
	}
}
