package com.ats.tef.model.enumeration;

/**
 * Gerenciador padrão de TEF usado pelo caixa; cada um atende às redes de cartão exibidas na
 * configuração.
 */
public enum TipoBandeiraTEF {
	TEF_DIAL,
	TEF_DISC,
	HIPER_TEF;
}
