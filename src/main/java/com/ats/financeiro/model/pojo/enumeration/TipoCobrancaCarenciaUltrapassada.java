/*
 * Once the grace period of a late receivable has passed, interest is counted from the due date or
 * only from the end of the grace period.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum TipoCobrancaCarenciaUltrapassada {
	DESDE_VENCIMENTO,
	APOS_CARENCIA;
}
