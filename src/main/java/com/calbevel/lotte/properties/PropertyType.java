/*
 * Names each properties asset that PropertyUtils.generateProperties can load; every constant has
 * its own case there selecting one file.
 */
package com.calbevel.lotte.properties;

/**
 * Only the eight constants in the first group make generateProperties sort entries by value; all
 * others sort by key.
 */
public enum PropertyType {

	// kategori
	CellularOperator, CellularOperatorFC, GameOperator, GameOperatorFC, PayTvOperator, PayTvOperatorFC, BankCode, BankCodeFC,

	// seluler
	DenomCellAs, DenomCellAxis, DenomCellEsia, DenomCellFlexi, DenomCellFren, DenomCellHepi, DenomCellIm3, DenomCellMentari, DenomCellSimpati, DenomCellSmart, DenomCellStarone, DenomCellThree, DenomCellXl,

	// game
	DenomGameAngellove, DenomGameKreon, DenomGameLyto, DenomGameMegaxus, DenomGameNusol, DenomGameZynga,

	// PLN
	DenomPlnPra,

	// telkom
	TelkomGroup, TelkomGroupFC,

	// registrasi
	RegistrasiJenisId,

	// SelularPAscabayarOpr
	SelularPascabayarOpr,

	//pdam
	PdamOpr,
	
	//Cicilan
	CicilanOpr,
	
	yptTelkom
}
