/*
 * Which seller a liquidation is credited to in commission reports: the seller of the document or
 * the seller of the customer.
 */
package com.ats.financeiro.model.pojo.enumeration;

public enum VendedorConsideradoLiquidacao {
	DOCUMENTO,
	CLIENTE;
}
