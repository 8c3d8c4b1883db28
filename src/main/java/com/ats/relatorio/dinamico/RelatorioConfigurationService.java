/*
 * Settings of report generation that the printers may be given; none of its values is read by the
 * printers yet.
 */
package com.ats.relatorio.dinamico;

public interface RelatorioConfigurationService {

}
