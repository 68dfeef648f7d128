/*
 * Formats a long as digit groups labelled with the South Asian scale; for example, 1200 becomes "1
 * Thousand and 200", and 0 returns "Zero". convert pads the number to eleven digits, slices it
 * into Arab, crore, lakh, thousand and hundreds fields, and concatenates the labelled non-zero
 * groups. A regex pass then inserts AND_WORD between them. The two helpers rebuild each group's
 * value from the lookup tables, so the groups come out as numerals, not spelled-out words.
 */
package com.welnoto.pakacres.util;

import java.text.DecimalFormat;

public class NumToWordsHandler {

	private NumToWordsHandler() {
	}

	/**
	 * Multiples of 100 from 100 upward skip the two-digit part; otherwise 678, for example, gives
	 * convert2digits(78) = 78 plus 6*100, returned as "678".
	 */
	private static String covert3Digits(int number) {
		int soFar = 0;
		if (number % 100 == 0 && number > 99) {
			int i = number / 100;
			soFar = numNames[i] * 100;
		} else {
			soFar = Integer.parseInt(convert2digits(number % 100));
			int i = number / 100;
			if (i > 0) {
				soFar += numNames[i] * 100;
			}
		}
		return soFar + "";
	}

	private static String convert2digits(int number) {
		int soFar = 0;
		// Values below 20 are looked up directly; above that, 45, for example, gives numNames[5] +
		// tensNames[4] = 5 + 40 = 45.
		if (number < 20) {
			soFar = numNames[number];
		} else {
			soFar = numNames[number % 10];
			int i = number / 10;
			soFar += tensNames[i % 10];
		}
		return soFar + "";
	}

	private final static int[] tensNames = { 0, 10, 20, 30, 40, 50, 60, 70, 80, 90 };

	private final static int[] numNames = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19 };

	public static String convert(long number) {
		String words = null;
		
		 try {
		  if (number == 0) {
			  return "Zero";
		 }
		  String snumber = Long.toString(number);

		// pad with "0"
		String mask = "00000000000";
		// Eleven zeros give every value of at most eleven digits a fixed width, so 1200 becomes
		// 00000001200 and the substring offsets below line up.
		DecimalFormat df = new DecimalFormat(mask);
		snumber = df.format(number);

		// XXnnnnnnnnn
		int arab = Integer.parseInt(snumber.substring(0, 2));
		
		// nnXXnnnnnnn
		int crore = Integer.parseInt(snumber.substring(2, 4));
		
		// nnnnXXnnnnn
		int lac = Integer.parseInt(snumber.substring(4, 6));
		
		// nnnnnnXXnnn
		int hazar = Integer.parseInt(snumber.substring(6, 8));

		// nnnnnnnnXXX
		int hundreds = Integer.parseInt(snumber.substring(8, 11));
	 
		String tradArabs;
		switch (arab) {
		case 0:
			tradArabs = "";
			break;
		case 1:
			tradArabs = convert2digits(arab) + " Arab ";
			break;
		default:
			tradArabs = convert2digits(arab)	+ " Arab ";
		}
	 	String result = tradArabs; 
	
		String tradCrore;
		switch (crore) {
		case 0:
			tradCrore = "";
			break;
		case 1:
			tradCrore = convert2digits(crore) + " crore ";
			break;
		default:
			tradCrore = convert2digits(crore) + " crore ";
		}
		result =  result + tradCrore;
 
		 
		String tradlakh;
		switch (lac) {
		case 0:
			tradlakh = "";
			break;
		case 1:
			tradlakh = convert2digits(lac) + " lakh ";
			break;
		default:
			tradlakh = convert2digits(lac) + " lakh ";
		}
		result = result + tradlakh;
		 

 
		String tradhazar;
		switch (hazar) {
		case 0:
			tradhazar = "";
			break;
		case 1:
			tradhazar = convert2digits(hazar) + " Thousand ";
			break;
		default:
			tradhazar = convert2digits(hazar) + " Thousand ";
		}
		result = result + tradhazar;

		// Zero hundreds add nothing, so 5000 ends as "5 Thousand " with its trailing space.
		if (hundreds != 0) {
			result = result + covert3Digits(hundreds);
		}
	
		
		// Strips leading whitespace, collapses runs of spaces between words, then puts "and"
		// before each digit group. Example: 12345000 pads to 00012345000, giving "1 crore 23 lakh
		// 45 Thousand ", which becomes "1 crore and 23 lakh and 45 Thousand " with the trailing
		// space kept; 12345678 gives "1 crore and 23 lakh and 45 Thousand and 678".
		words = result.replaceAll("^\\s+", "").replaceAll("\\b\\s{2,}\\b", " ").replaceAll("\\s(?=\\d)", " " + AND_WORD + " ");
	} catch (Exception e) {
		DebugLog.console("[NumToWordsHandler] inside convert() Exception is : " + e.toString());
	}
		// Null when an exception was caught and logged.
		return words;
	}

	
	private static String AND_WORD = "and";
}
