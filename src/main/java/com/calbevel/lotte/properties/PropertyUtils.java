/*
 * Loads one properties file from the assets' properties folder, chosen by a PropertyType, and
 * returns its entries as a sorted list. The switch sets the file name and, for the category
 * constants only, a flag that makes the comparator sort by value instead of by key. Entries
 * compare as integers when both sides parse as int, otherwise by natural ordering.
 */
package com.calbevel.lotte.properties;

import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PropertyUtils {
	public static List<Map.Entry> generateProperties(Resources res, PropertyType type)
			throws Exception {
		String fileName = null;
		// True means the list is sorted by entry value rather than key.
		boolean result = false;

		switch (type) {
		// category
		case CellularOperator:
			fileName = "operator-cellular.properties";
			result = true;
			break;
		case CellularOperatorFC:
			fileName = "operator-cellular-fc.properties";
			result = true;
			break;
		case GameOperator:
			fileName = "operator-game.properties";
			result = true;
			break;
		case GameOperatorFC:
			fileName = "operator-game-fc.properties";
			result = true;
			break;
		case PayTvOperator:
			fileName = "operator-paytv.properties";
			result = true;
			break;
		case PayTvOperatorFC:
			fileName = "operator-paytv-fc.properties";
			result = true;
			break;
		case BankCode:
			fileName = "bank-code.properties";
			result = true;
			break;
		case BankCodeFC:
			fileName = "bank-code-fc.properties";
			result = true;
			break;

		// cellular
		case DenomCellAs:
			fileName = "denom/denom-cell-as.properties";
			break;
		case DenomCellAxis:
			fileName = "denom/denom-cell-axis.properties";
			break;
		case DenomCellEsia:
			fileName = "denom/denom-cell-esia.properties";
			break;
		case DenomCellFlexi:
			fileName = "denom/denom-cell-flexi.properties";
			break;
		case DenomCellFren:
			fileName = "denom/denom-cell-fren.properties";
			break;
		case DenomCellHepi:
			fileName = "denom/denom-cell-hepi.properties";
			break;
		case DenomCellIm3:
			fileName = "denom/denom-cell-im3.properties";
			break;
		case DenomCellMentari:
			fileName = "denom/denom-cell-mentari.properties";
			break;
		case DenomCellSimpati:
			fileName = "denom/denom-cell-simpati.properties";
			break;
		case DenomCellSmart:
			fileName = "denom/denom-cell-smart.properties";
			break;
		case DenomCellStarone:
			fileName = "denom/denom-cell-starone.properties";
			break;
		case DenomCellThree:
			fileName = "denom/denom-cell-three.properties";
			break;
		case DenomCellXl:
			fileName = "denom/denom-cell-xl.properties";
			break;

		// game
		case DenomGameAngellove:
			fileName = "denom/denom-game-angellove.properties";
			break;
		case DenomGameKreon:
			fileName = "denom/denom-game-kreon.properties";
			break;
		case DenomGameLyto:
			fileName = "denom/denom-game-lyto.properties";
			break;
		case DenomGameMegaxus:
			fileName = "denom/denom-game-megaxus.properties";
			break;
		case DenomGameNusol:
			fileName = "denom/denom-game-nusol.properties";
			break;
		case DenomGameZynga:
			fileName = "denom/denom-game-zynga.properties";
			break;

		// PLN
		case DenomPlnPra:
			fileName = "denom/denom-pln.properties";
			break;

		// telkom
		case TelkomGroup:
			fileName = "telkom-group.properties";
			break;
		case TelkomGroupFC:
			fileName = "telkom-group-fc.properties";
			break;
		case RegistrasiJenisId:
			fileName = "jenisid-register.properties";
			break;
		case SelularPascabayarOpr:
			fileName = "selularpascabayar-opr.properties";
			break;
		case PdamOpr:
			fileName = "pdam.properties";
			break;
		case CicilanOpr:
			fileName = "cicilan.properties";
			break;
		case yptTelkom:
			fileName="yptTelkom.properties";
			break;
		}

		// get assets properties
		final boolean sortValue = result;
		AssetManager assetManager = res.getAssets();
		// A missing asset makes open throw IOException, which propagates to the caller through the
		// throws clause.
		InputStream is = assetManager.open("properties/" + fileName);
		Properties properties = new Properties();
		properties.load(is);
		is.close();

		// properties value to list
		List<Map.Entry> PROPTOLIST = new ArrayList<Map.Entry>(properties.entrySet());
		Collections.sort(PROPTOLIST, new Comparator() {
			public int compare(Object parameter1, Object parameter2) {
				Map.Entry o1 = (Map.Entry) parameter1;
				Map.Entry o2 = (Map.Entry) parameter2;

				// sort value
				Object c1 = sortValue ? o1.getValue() : o1.getKey();
				Object c2 = sortValue ? o2.getValue() : o2.getKey();

				// numeric
				int result;
				try {
					// Numeric comparison keeps "5" before "10", which plain string ordering would
					// reverse.
					Integer x1 = Integer.parseInt(c1.toString());
					Integer x2 = Integer.parseInt(c2.toString());
					result = x1.compareTo(x2);

				}
				// others
				catch (Exception e) {
					// Reached when either side fails to parse; the strings then compare character
					// by character, so "10" precedes "A" because '1' sorts below 'A'.
					result = ((Comparable) c1).compareTo(c2);
				}

				return result;
			}
		});

		return PROPTOLIST;
	}
}
