/*
 * Taxes of the items of a point-of-sale order.
 */
package com.ats.venda.service.impostoPDV;

public interface ImpostoPDVService {

}
