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
	
	/**
	 * The weighted sum of the first 17 digits mod 11 picks the check character, and remainder 2
	 * maps to "X". If the input is neither 17 nor 18 long, the remainder stays 0.
	 */
	private String computeCheckCode(String id){
		int myMod = 0;
		String _id=id;
		if(id.length()==18){
			_id= id.substring(0, 17);
		}
		if(_id.length()==17){
			for(int i=0; i<17; i++) {
				String k = _id.substring(i, i+1);
				// Throws NumberFormatException if any of the first 17 characters is not a digit.
				digits[i] = Integer.parseInt(k);
			}
			int myPow = 0;
			for(int i=0; i<17; i++){
				myPow+=weights[i]*digits[i];
			}
			myMod = myPow % 11;
		}
		
		return myMod==2?"X":String.valueOf(checkCodes[myMod]);
	}
	
	public final boolean isValidIdCard(String idNumber) {
		
        // Uppercasing lets a lowercase x match the "X" check character; a null argument throws.
        String id = idNumber.toUpperCase();
        
		if(id.length() == 15) {
			// 非数字0-9
			for(int i = 0; i < id.length(); ++i) {
				char c = id.charAt(i);
				if(c < '0' || c > '9') return false;
			}

			int prov = Integer.valueOf(id.substring(0, 2));
			if(prov < 11) return false;
			
			int y = Integer.valueOf(id.substring(6, 8));
			int m = Integer.valueOf(id.substring(8, 10));
			int d = Integer.valueOf(id.substring(10, 12));
			
			// The two-digit year is read as 19xx, so "85" becomes 1985.
			y+=1900;
			// 日期有效性判断
			int[] days = {31, -1, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
			boolean isY, isD = false;
			if(y >= 0 && m > 0 && m <= 12) {
				if(m == 2) {
					isY = y % 4 == 0 && y % 100 != 0 || y % 400 == 0;
					if(isY) {
						days[1] = 29;
					}else{
						days[1] = 28;
					}
				}
				int mDay = days[m - 1];

				isD = d > 0 && d <= mDay;
			}
			// A month outside 1..12 leaves isD false and fails here.
			if(!isD) return false;

			// 生成18位身份证号
			String foo = id.substring(0, 6);
			foo += "19";
			foo += id.substring(6, 15);
			// The check code comes from these same digits, so a 15-digit number that gets this far
			// always passes the 18-digit test.
			foo += computeCheckCode(foo);
			
			id = foo;
		}
		
		// 18位身份证校验
		if(id.length() == 18) {
			// For 18-digit input only the check character is verified, not the region or the date.
			if(id.substring(17, 18).equals(computeCheckCode(id))){
				return true;
			}
		}

		return false;
	}
}
