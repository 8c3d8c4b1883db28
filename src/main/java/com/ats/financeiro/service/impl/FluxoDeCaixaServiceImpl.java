/* HEADER */
package com.ats.financeiro.service.impl;

public class FluxoDeCaixaServiceImpl {

}
