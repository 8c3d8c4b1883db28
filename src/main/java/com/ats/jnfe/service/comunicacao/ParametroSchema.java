/*
 * Holds the two choices that select which XML schemas validate a message: the event type and the
 * NotaTecnicaNFe400 value. The static factories start from the constructor defaults and override
 * only the fields they receive.
 */
package com.ats.jnfe.service.comunicacao;

import com.ats.jnfe.pojo.enumeration.NotaTecnicaNFe400;
import com.ats.jnfe.pojo.enumeration.TipoEventoNFE;

public class ParametroSchema {

	private TipoEventoNFE tipoEventoNFE;

	private NotaTecnicaNFe400 notaTecnicaNFe400;

	/**
	 * The defaults are OUTROS and NT160. padrao() returns exactly these, and each doTipo overload
	 * keeps the default for any field it is not given.
	 */
	public ParametroSchema() {
		this.tipoEventoNFE = TipoEventoNFE.OUTROS;
		this.notaTecnicaNFe400 = NotaTecnicaNFe400.NT160;
	}

	public static ParametroSchema doTipo(TipoEventoNFE tipoEventoNFE) {
		ParametroSchema param = new ParametroSchema();
		param.setTipoEventoNFE(tipoEventoNFE);
		return param;
	}

	public static ParametroSchema doTipo(NotaTecnicaNFe400 notaTecnicaNFe400) {
		ParametroSchema param = new ParametroSchema();
		param.setNotaTecnicaNFe400(notaTecnicaNFe400);
		return param;
	}

	public static ParametroSchema doTipo(TipoEventoNFE tipoEventoNFE, NotaTecnicaNFe400 notaTecnicaNFe400) {
		ParametroSchema param = new ParametroSchema();
		param.setTipoEventoNFE(tipoEventoNFE);
		param.setNotaTecnicaNFe400(notaTecnicaNFe400);
		return param;
	}

	public static ParametroSchema padrao() {
		return new ParametroSchema();
	}

	public TipoEventoNFE getTipoEventoNFE() {
		return tipoEventoNFE;
	}

	public void setTipoEventoNFE(TipoEventoNFE tipoEventoNFE) {
		this.tipoEventoNFE = tipoEventoNFE;
	}

	public NotaTecnicaNFe400 getNotaTecnicaNFe400() {
		return notaTecnicaNFe400;
	}

	public void setNotaTecnicaNFe400(NotaTecnicaNFe400 notaTecnicaNFe400) {
		this.notaTecnicaNFe400 = notaTecnicaNFe400;
	}
}
