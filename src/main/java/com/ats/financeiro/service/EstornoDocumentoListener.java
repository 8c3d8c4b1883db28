/* HEADER */
package com.ats.financeiro.service;

public interface EstornoDocumentoListener {

}
