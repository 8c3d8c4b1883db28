/*
 * Two plain constants, SINCRONIZACAO and EXLCLUSAO, with no attached code value.
 */
package com.ats.protheus.sync.pojo.enumeration;

public enum AcaoSync {
	SINCRONIZACAO,
	EXLCLUSAO;
}
