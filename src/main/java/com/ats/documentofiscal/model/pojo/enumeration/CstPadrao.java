/*
 * Tax rule table for ICMS CST codes. Each constant states whether normal ICMS, ICMS ST, FCP and
 * FCP within ST are required, forbidden or optional. The query methods turn these states into
 * yes/no answers. OPCIONAL answers false to both the exige and the proibe/recusa checks, so a
 * caller must test both to tell optional apart from a fixed rule. doCST maps a code string to its
 * constant.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.NullUtil;

public enum CstPadrao {
	
	CST_00(Tributado.EXIGE, IcmsST.PROIBE, FCP.EXIGE, FcpST.PROIBE),
	CST_10(Tributado.EXIGE, IcmsST.EXIGE, FCP.EXIGE, FcpST.EXIGE),
	CST_20(Tributado.REDUZIDO, IcmsST.PROIBE, FCP.EXIGE, FcpST.PROIBE),
	CST_30(Tributado.PROIBE, IcmsST.EXIGE, FCP.PROIBE, FcpST.EXIGE),
	CST_40(Tributado.PROIBE, IcmsST.PROIBE, FCP.PROIBE, FcpST.PROIBE),
	CST_41(Tributado.PROIBE, IcmsST.PROIBE, FCP.PROIBE, FcpST.PROIBE),
	CST_50(Tributado.PROIBE, IcmsST.PROIBE, FCP.PROIBE, FcpST.PROIBE),
	CST_51(Tributado.PROIBE, IcmsST.PROIBE, FCP.EXIGE, FcpST.PROIBE),
	CST_60(Tributado.PROIBE, IcmsST.PROIBE, FCP.PROIBE, FcpST.EXIGE),
	CST_70(Tributado.REDUZIDO, IcmsST.EXIGE, FCP.EXIGE, FcpST.EXIGE),
	/**
	 * CST_90 is the only fully optional row, so every exige and proibe check on it returns false.
	 */
	CST_90(Tributado.OPCIONAL, IcmsST.OPCIONAL, FCP.OPCIONAL, FcpST.OPCIONAL),
	;
	
	private final Tributado tributadoICMS;
	private final IcmsST exigeICMS_ST;
	private final FCP exigeFCP;
	private final FcpST exigeFcpST;
	
	private enum FCP{
		EXIGE,
		PROIBE,
		OPCIONAL;
	}
	
	private enum FcpST{
		EXIGE,
		PROIBE,
		OPCIONAL;
	}
	
	private enum IcmsST{
		EXIGE,
		PROIBE,
		OPCIONAL;
	}
	
	/**
	 * The three booleans encode the states. EXIGE is taxed and required. PROIBE is required to be
	 * untaxed. REDUZIDO is taxed, required and reduced. OPCIONAL is taxed but not required.
	 */
	private enum Tributado {
		EXIGE(true, true, false),
		PROIBE(false, true, false),
		REDUZIDO(true, true, true),
		OPCIONAL(true, false, false);
		
		private final boolean tributado;
		private final boolean requerido;
		private final boolean reduzido;
		
		private Tributado(boolean tributado, boolean requerido, boolean reduzido) {
			this.tributado = tributado;
			this.requerido = requerido;
			this.reduzido = reduzido;
		}
		
		public boolean isTributado() {
			return tributado;
		}
		
		public boolean isRequerido() {
			return requerido;
		}
		
		public boolean isReduzido() {
			return reduzido;
		}
	}
	
	private CstPadrao(Tributado tributadoICMS, IcmsST exigeICMS_ST, FCP exigeFCP, FcpST exigeFcpST) {
		this.tributadoICMS = tributadoICMS;
		this.exigeICMS_ST = exigeICMS_ST;
		this.exigeFCP = exigeFCP;
		this.exigeFcpST = exigeFcpST;
	}
	
	/**
	 * True for EXIGE and REDUZIDO, that is CST_00, 10, 20 and 70. CST_90 gives false, because
	 * OPCIONAL is not required.
	 */
	public boolean exigeICMS() {
		
		if(tributadoICMS.isTributado() && tributadoICMS.isRequerido()) {
			return true;
		}
		
		return false;
	}

	/**
	 * True only for PROIBE. For CST_90, both this method and exigeICMS return false.
	 */
	public boolean recusaICMS() {
		
		if(!tributadoICMS.isTributado() && tributadoICMS.isRequerido()) {
			return true;
		}
		
		return false;
	}
	
	public boolean reduzidoICMS() {
		return tributadoICMS.isReduzido();
	}

	public boolean exigeICMS_ST() {
		
		if(exigeICMS_ST == IcmsST.EXIGE) {
			return true;
		}
		
		return false;
	}
	
	public boolean proibeICMS_ST() {
		
		if(exigeICMS_ST == IcmsST.PROIBE) {
			return true;
		}
		
		return false;
	}
	
	public boolean exigeFCP() {
	
		if(exigeFCP == FCP.EXIGE) {
			return true;
		}
		
		return false;
	}
	
	public boolean proibeFCP() {
		
		if(exigeFCP == FCP.PROIBE) {
			return true;
		}
		
		return false;
	}
	
	public boolean exigeFcpST() {
		
		if(exigeFcpST == FcpST.EXIGE) {
			return true;
		}
		
		return false;
	}
	
	public boolean proibeFcpST() {
		
		if(exigeFcpST == FcpST.PROIBE) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Keeps only the last two characters of longer input, so "010" becomes "10" and then CST_10.
	 * The input is not trimmed, so "10 " becomes "0 " and gives null. A single digit such as "0"
	 * also finds no constant and gives null.
	 */
	public static CstPadrao doCST(String cst) {
		
		if(NullUtil.isEmpty(cst)) {
			return null;
		}
		
		if(cst.length() > 2) {
			cst = cst.substring(cst.length() - 2);
		}
		
		try {
			return valueOf("CST_" + cst);
		}catch(IllegalArgumentException e) {
			return null;
		}
	}

}
