/*
 * Business object for the Simples Nacional tax codes (CSOSN): lookup by code and the conversions
 * between a CST and a CSOSN. A CST is its origin digit followed by the two digits of its taxation;
 * the taxation decides the CSOSN, and a rate above zero means the ICMS credit may be taken (101,
 * 201). The way back gives the origin followed by the taxation, the base percentage telling a
 * reduced base (20, 70) from a full one (00, 10).
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;

public class CSOSNBOImpl<Pojo extends CSOSN> extends GenericBO<Pojo, Long> implements CSOSNBO<Pojo> {

	private static final long serialVersionUID = -7350271183036958146L;

	private static final BigDecimal CEM = new BigDecimal("100");

	public CSOSNBOImpl() {
		setCampoLookupChave("codigoCSOSN");
		setCampoLookupValor("codigoCSOSN");
	}

	@Override
	public Pojo buscaPeloCodidoCSOSN(String codigoCSOSN) {
		return NullUtil.isEmpty(codigoCSOSN) ? null : CollectionUtil.primeiro(buscaPorCampo("codigoCSOSN", codigoCSOSN.trim()));
	}

	@Override
	public String converteParaCSOSN(String codigoCST, BigDecimal percentualBase, BigDecimal aliquota) {
		String cst = StringUtil.somenteDigitos(NullUtil.stringNotNull(codigoCST));
		if (cst.length() < 2) {
			return null;
		}
		boolean comCredito = aliquota != null && aliquota.signum() > 0;
		String tributacao = cst.substring(cst.length() - 2);
		if ("00".equals(tributacao) || "20".equals(tributacao)) {
			return comCredito ? "101" : "102";
		}
		if ("10".equals(tributacao) || "70".equals(tributacao)) {
			return comCredito ? "201" : "202";
		}
		if ("30".equals(tributacao)) {
			return "203";
		}
		if ("40".equals(tributacao)) {
			return "103";
		}
		if ("41".equals(tributacao) || "50".equals(tributacao)) {
			return "400";
		}
		if ("60".equals(tributacao)) {
			return "500";
		}
		if ("51".equals(tributacao) || "90".equals(tributacao)) {
			return "900";
		}
		return null;
	}

	@Override
	public String converteParaCST(String codigoCSOSN, BigDecimal percentualBase, BigDecimal aliquota) {
		String csosn = StringUtil.somenteDigitos(NullUtil.stringNotNull(codigoCSOSN));
		if (csosn.length() < 3) {
			return null;
		}
		String origem = csosn.length() > 3 ? csosn.substring(0, csosn.length() - 3) : "0";
		String codigo = csosn.substring(csosn.length() - 3);
		boolean baseReduzida = percentualBase != null && percentualBase.signum() > 0 && percentualBase.compareTo(CEM) < 0;
		String tributacao;
		if ("101".equals(codigo) || "102".equals(codigo)) {
			tributacao = baseReduzida ? "20" : "00";
		} else if ("201".equals(codigo) || "202".equals(codigo)) {
			tributacao = baseReduzida ? "70" : "10";
		} else if ("103".equals(codigo)) {
			tributacao = "40";
		} else if ("203".equals(codigo)) {
			tributacao = "30";
		} else if ("300".equals(codigo) || "400".equals(codigo)) {
			tributacao = "41";
		} else if ("500".equals(codigo)) {
			tributacao = "60";
		} else if ("900".equals(codigo)) {
			tributacao = "90";
		} else {
			return null;
		}
		return origem + tributacao;
	}

}
