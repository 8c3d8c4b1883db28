/* HEADER */
package com.ats.financeiro.facade.impl;

public class CartaVelocityHelperImpl {

}
