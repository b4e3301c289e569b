package com.briroza.viewer.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Formats ordinary values as plain decimals and very large or very small ones in scientific
 * notation, rounded half up as Utils.roundValue: 12.346 gives "12.35", 3.2E7 gives "3.2E7", 0.00012 gives "1.2E-4".
 */
public class DecimalScientificFormat
{
	/**
	 * Locale.ROOT keeps "." as the decimal separator whatever the default locale is.
	 */
	private DecimalFormat decimal = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.ROOT));
	private DecimalFormat scientific = new DecimalFormat("0.##E0", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public DecimalScientificFormat()
	{
		decimal.setRoundingMode(RoundingMode.HALF_UP);
		scientific.setRoundingMode(RoundingMode.HALF_UP);
	}

	public String format(double value)
	{
		double size = Math.abs(value);
		// Zero, NaN and infinities use the plain pattern. Only sizes from 0.01 up to but not
		// including 1E6 print plainly, so 0.00999 and 1000000 go scientific.
		if(size == 0 || (size >= 1E-2 && size < 1E6) || Double.isNaN(value) || Double.isInfinite(value))
			return decimal.format(value);
		return scientific.format(value);
	}
}
