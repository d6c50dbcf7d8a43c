/*
 * Stateless float formulas for unit conversions, normality-times-volume results, sulfite, acid and
 * nutrient additions, and an alcohol estimate from boiling-point readings. No method reads or
 * writes fields, so one instance can serve every caller. The sulfite methods that take a
 * concentration label choose their formula by exact string match on ".8g/L" or ".5g/L". They
 * return 0 for any other label, null included.
 */
package com.jaldanex.winecraft;

public class WineCraftCalc {
	/**
	 * Cubic in the drop in boiling point from blank to reading, then scaled by the factor below.
	 * Example: blank 20, reading 10, rsCorrection 0 gives 8.9 - 12.7 + 21.248 - 2.9396 = 14.5084.
	 */
	public float calcPercentAlcohol(float blank, float rsCorrection, float reading){
		float blankPoint, readingPoint, abv;
		double factor;
		readingPoint = reading;
		blankPoint = blank;
		// Each unit of rsCorrection removes 5%: rsCorrection 2 gives 0.9, rsCorrection 20 gives 0,
		// and above 20 the result turns negative.
		factor = 1 - (rsCorrection * .05); 
		abv = (float) ((0.0089 * Math.pow(blankPoint-readingPoint,3)) - (0.127 * Math.pow(blankPoint-readingPoint,2)) + (2.1248 * (blankPoint-readingPoint)) - 2.9396);
		return (float) (abv * factor);
	}
	
	/**
	 * Multiplies tons, gallons per ton, target ppm and 0.00757; for example, 2 tons at 150 gallons
	 * per ton and 50 ppm gives 113.55.
	 */
	public float calcTonSO2Add(float tons, float gallonsPerTon, float ppmToAdd){
		return (float) (tons * gallonsPerTon * ppmToAdd * 0.00757);
	} 
	
	/**
	 * Recommended ppm grows exponentially with pH; for example, ".8g/L" at pH 3.5 gives 0.0149
	 * times e to the 7.90055, about 40.2. The same two formulas are repeated in calcGallonKMBSAdd,
	 * so a change to one needs the other.
	 */
	public float calcRecommendedPpmForPh(String concentration, float ph){
		if(concentration != null && concentration.equals(".8g/L")){
			return (float) (0.0149 * Math.pow(Math.E, (2.2573 * ph)));
		} else if(concentration != null && concentration.equals(".5g/L")){
			return (float) (0.0093 * Math.pow(Math.E, (2.2535 * ph)));
		} else {
			return 0.0f;
		}
	}
	
	// the recommended ppm for the pH is rounded to float before the current ppm is subtracted
	public float calcGallonKMBSAdd(String concentration, float gallons, float measuredPpm, float ph){
		if(concentration != null && concentration.equals(".8g/L")){
			// Example: ".8g/L", 100 gallons and 20 ppm measured at pH 3.5 give 0.757 times (40.2
			// minus 20), about 15.3.
			float recommended = (float) (0.0149 * Math.pow(Math.E, (2.2573 * ph)));
			// Negative when measuredPpm exceeds the recommended level.
			return (float) (0.00757 * gallons * (recommended - measuredPpm));
		} else if(concentration != null && concentration.equals(".5g/L")){
			float recommended = (float) (0.0093 * Math.pow(Math.E, (2.2535 * ph)));
			return (float) (0.00757 * gallons * (recommended - measuredPpm));
		} else {
			return 0.0f;
		}
	}
	
	/**
	 * The target ppm is given directly, not worked out from pH; both concentrations give the same
	 * result.
	 */
	public float calcGallonKMBSAddNoPh(String concentration, float gallons, float measuredPpm, float targetPpm){
		if(concentration != null && concentration.equals(".8g/L")){
			return (float) (0.00757 * gallons * (targetPpm - measuredPpm));
		} else if(concentration != null && concentration.equals(".5g/L")){
			return (float) (0.00757 * gallons * (targetPpm - measuredPpm));
		} else {
			return 0.0f;
		}
	}
	
	public float calcGallonToLiter(float gallons){
		// Example: 2 gallons gives 7.57082.
		return (float) (gallons * 3.78541);
	} 
	
	public float calcLiterToGallon(float liters){
		return (float) (liters / 3.78541);
	}
	
	public float calcPoundToKg(float pounds){
		return (float) (pounds / 2.20462);
	}
	
	public float calcKgToPound(float kg){
		return (float) (kg * 2.20462);
	}
	
	public float calcOunceToGram(float ounces){
		return (float) (ounces * 28.3495);
	}
	
	public float calcGramToOunce(float grams){
		return (float) (grams / 28.3495);
	}
	
	public float calcTspToMl(float teaspoon){
		return (float) (teaspoon * 4.92892);
	}
	
	public float calcMlToTsp(float ml){
		return (float) (ml / 4.92892);
	}
	
	/**
	 * Example: start TA 6, end TA 7, 100 percent and amount 10 give 1 times 100/100/1.2 times 10,
	 * about 8.33. This is the tartaric formula divided by 1.2, and it is negative when endTA is
	 * below startTA.
	 */
	public float calcMalicAcidAdd(float startTA, float currAmount, float lessMalicAcidPercent, float endTA){
		return (float) ((endTA - startTA) * (lessMalicAcidPercent/100 / 1.2) * currAmount);
	} 
	
	public float calcInchesToCm(float inches){
		return (float) (inches * 2.54);
	}
	
	public float calcCmToInches(float cm){
		return (float) (cm / 2.54);
	}
	
	/**
	 * Example: 100 gives 212.
	 */
	public float calcCentToFer(float centigrade){
		return (centigrade * 9) / 5 + 32;
	}
	
	/**
	 * Uses the same factor as calcTSO, since 32 times 1000 divided by 20 is also 1600; 0.01 and 2
	 * give 32.
	 */
	public float calcFSO(float normalityNaOH, float volumeNaOH){
		return normalityNaOH * volumeNaOH * 1600;
	}
	
	public float calcFerToCent(float fahrenheit){
		return ((fahrenheit - 32) * 5) / 9;
	}
	
	public float calcNormalityPointOneNaOH(float titrantVolume, float standardNormality, float standardVolume){
		// A zero titrantVolume yields Infinity or NaN, not an exception; the same holds for
		// calcYANAdd with zero ppmPerGramPerLiter.
		return standardNormality * standardVolume / titrantVolume;
	}
	
	public float calcNormalityPointZeroOneNaOH(float titrantVolume, float standardNormality, float standardVolume){
		return standardNormality * standardVolume / titrantVolume;
	}
	
	public float calcNormalityPointZeroTwoIodine(float titrantVolume, float standardNormality, float standardVolume){
		return standardNormality * standardVolume / titrantVolume;
	}
	
	/**
	 * Inverse of calcTaFromPh for the same targetPh: calcTaFromPh(3.8, 3.5) is 3, and
	 * calcPhFromTa(3, 3.5) returns 3.8, up to float rounding.
	 */
	public float calcPhFromTa(float ttTitratableAcidity, float targetPh){
		 return (ttTitratableAcidity /10) + targetPh;
	}
	
	public float calcPoundToTon(float pounds){
		 return pounds / 2000f;
	}
	
	public float calcRS(float blank, float sample){
		// Example: blank 20, sample 24 gives -1.
		return (blank - sample) / 4;
	}
	
	public float calcTA(float normalityNaOH, float volumeNaOH){
		// Equals normality times volume times 15; 0.1 and 5 give 7.5.
		return normalityNaOH * volumeNaOH * 75 / 5;
	}
	
	public float calcTSO(float normalityIodine, float volumeIodine){
		return normalityIodine * volumeIodine * 32 * 1000 / 20;
	}
	
	public float calcTaFromPh(float ph, float targetPh){
		 return (ph - targetPh) * 10;
	}
	
	public float calcTartaricAcidAdd(float startTA, float currAmount, float tartaricPercentage, float endTA){
		return ((endTA - startTA) * (tartaricPercentage / 100) * currAmount);
	}
	
	public float calcTonToPound(float tons){
		return tons * 2000;
	}
	
	public float calcVA(float normalityNaOH, float volumeNaOH){
		// Equals normality times volume times 1.6.
		return normalityNaOH * volumeNaOH * 32 / 20;
	}
	
	public float calcWaterBlank(float volumeOfWater, float initialReading, float multiplyer){
		return volumeOfWater;
	}
	
	public float calcYAN(float normalityNaOH, float volumeNaOH){
		return normalityNaOH * volumeNaOH * 35;
	}
	
	public float calcYANAdd(float requiredYan, float measuredYan, float liters, float ppmPerGramPerLiter){
		// Example: required 250, measured 150, 20 liters and 100 ppm per g/L give 20; the result
		// is negative when measuredYan exceeds requiredYan.
		return (requiredYan - measuredYan) * liters / ppmPerGramPerLiter;
	}
	
}
