/*
 * Maps Simples Nacional CSOSN codes to four flags: own ICMS, ST, credit permission and FCP within
 * ST. Each constant lists its flags as Tem values, which the varargs constructor turns into final
 * booleans. The static helpers resolve a code string through doCSOSN and answer false for null or
 * unrecognised codes instead of throwing.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.Set;

public enum CsosnPadrao {
	
	CSOSN_101(Tem.CREDITO),
	/**
	 * Constants with no arguments go through the varargs constructor with an empty array, so all
	 * four flags are false.
	 */
	CSOSN_102,
	CSOSN_103,
	CSOSN_201(Tem.ST, Tem.CREDITO, Tem.FCP_ST),
	CSOSN_202(Tem.ST, Tem.FCP_ST),
	CSOSN_203(Tem.ST, Tem.FCP_ST),
	CSOSN_300,
	CSOSN_400,
	CSOSN_500,
	CSOSN_900(Tem.ICMS, Tem.ST, Tem.FCP_ST);
	
	private enum Tem {
		ICMS, 
		ST,
		CREDITO,
		FCP_ST;
	}
	
	final boolean icms;
	final boolean st;
	final boolean permissaoCredito;
	final boolean fcpST;
	
	private CsosnPadrao(boolean icms, boolean st) {
		this(icms, st, false, false);
	}
	
	private CsosnPadrao(boolean icms, boolean st, boolean permissaoCredito, boolean fcpST) {
		this.icms = icms;
		this.st = st;
		this.permissaoCredito = permissaoCredito;
		this.fcpST = fcpST;
	}
	
	private CsosnPadrao(Tem... permissoes) {
		Set<Tem> tem = CollectionUtil.setOf(permissoes);
		this.icms = tem.contains(Tem.ICMS);
		this.st = tem.contains(Tem.ST);
		this.permissaoCredito = tem.contains(Tem.CREDITO);
		this.fcpST = tem.contains(Tem.FCP_ST);
	}

	public boolean isIcms() {
		return icms;
	}

	public boolean isSt() {
		return st;
	}
	
	public boolean isPermissaoCredito() {
		return permissaoCredito;
	}
	
	public boolean isFcpST() {
		return fcpST;
	}

	/**
	 * Returns null for empty input and for any code with no matching constant, because valueOf's
	 * IllegalArgumentException is caught. For example, "102" looks up CSOSN_102. The trimmed input
	 * first goes through StringUtil.ultimos with 3.
	 */
	public static CsosnPadrao doCSOSN(String csosn) {
		
		if(NullUtil.isEmpty(csosn)) {
			return null;
		}
		
		csosn = StringUtil.ultimos(csosn.trim(), 3);
		
		try {
			return valueOf("CSOSN_" + csosn);
		}catch(IllegalArgumentException e) {
			return null;
		}
	}
	
	/**
	 * Null-safe. A null value, which is what doCSOSN gives for unknown codes, answers false rather
	 * than failing.
	 */
	public static boolean isSt(CsosnPadrao csosn) {
		
		if(csosn != null && csosn.isSt()) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isSt(String csosn) {
		return CsosnPadrao.isSt(CsosnPadrao.doCSOSN(csosn));
	}
	
	public static boolean isIcms(CsosnPadrao csosn) {
		
		if(csosn != null && csosn.isIcms()) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isIcms(String csosn) {
		return CsosnPadrao.isIcms(CsosnPadrao.doCSOSN(csosn));
	}
	
	public static boolean isPermissaoCredito(CsosnPadrao csosn) {
		
		if(csosn != null && csosn.isPermissaoCredito()) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isPermissaoCredito(String csosn) {
		return CsosnPadrao.isPermissaoCredito(CsosnPadrao.doCSOSN(csosn));
	}
	
}
