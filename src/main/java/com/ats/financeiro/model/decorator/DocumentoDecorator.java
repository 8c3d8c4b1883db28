/* HEADER */
package com.ats.financeiro.model.decorator;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.framework.model.pojo.Wrapper;

public class DocumentoDecorator<Pojo extends Documento> implements Wrapper<Pojo> {

}
