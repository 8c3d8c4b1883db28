/*
 * (no description)
 */
package com.ats.estoque.model.service.impl;

public class ImportaPlanilhaSerieInventariadaServiceImpl {


}
