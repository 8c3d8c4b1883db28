/*
 * Maps numeric NFS-e status codes to StatusInternoNFe values, and finds a constant by its code
 * through a map built from the codigo field.
 */
package com.ats.migrate.binding.v0.enumeration;

import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum StatusNfseMigrate {

	EFETIVADO(100, StatusInternoNFe.AUTORIZADA),
	CANCELADO(101, StatusInternoNFe.CANCELADA),
	/**
	 * PENDENTE (104) and EM_PROCESSAMENTO (105) share StatusInternoNFe.EM_PROCESSAMENTO, so the
	 * internal status cannot tell them apart.
	 */
	PENDENTE(104, StatusInternoNFe.EM_PROCESSAMENTO),
	EM_PROCESSAMENTO(105, StatusInternoNFe.EM_PROCESSAMENTO),
	DENEGADO(110, StatusInternoNFe.DENEGADA),
	DUPLICADO(111, StatusInternoNFe.DUPLICADA),
	CONFLITO(204, StatusInternoNFe.NAO_CATALOGADO),
	REJEITADO(999, StatusInternoNFe.REJEITADA);
	
	
	private final int codigo;
	private final StatusInternoNFe statusInterno;
	
	private StatusNfseMigrate(final int codigo, final StatusInternoNFe statusInterno) {
		this.codigo = codigo;
		this.statusInterno = statusInterno;
	}
	
	public int codigo() {
		return codigo;
	}
	
	public int getCodigo() {
		return codigo;
	}
	
	public StatusInternoNFe getStatusInterno() {
		return statusInterno;
	}
	
	private static final Map<Integer, StatusNfseMigrate> peloCodigo = EnumUtil.criaLookupReverso(StatusNfseMigrate.class, "codigo");

	public static final StatusNfseMigrate peloCodigo(final Integer codigo) {
		return peloCodigo.get(codigo);
	}
	
	public static final StatusNfseMigrate peloCodigo(final Long codigo) {
		// A null argument returns null; otherwise intValue narrows the Long, so 105L finds
		// EM_PROCESSAMENTO, while values beyond the int range wrap before the lookup.
		return codigo == null ? null : peloCodigo.get(codigo.intValue());
	}
	
}
