/*
 * Test helper that builds a fiscal document filled with what the calculations read of it: number,
 * series, issue date of today (changeable), species NF and empty values; the fluent methods set the
 * branch, the person and the issue date.
 */
package com.ats.documentofiscal.model.util.builder;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;

public class DocumentoFiscalBuilder<T extends DocumentoFiscal> {

	private final T documento;

	private DocumentoFiscalBuilder(T documento) {
		this.documento = documento;
	}

	public static <T extends DocumentoFiscal> DocumentoFiscalBuilder<T> documentoFiscalPreenchido(Class<T> classe) {
		try {
			T documento = classe.newInstance();
			documento.setNumero("1");
			documento.setSerie("1");
			documento.setDataEmissao(new Date());
			documento.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
			documento.setNotaManual(false);
			documento.setCancelada(false);
			documento.setValorNF(new ValorNF());
			documento.setItens(new ArrayList<>());
			return new DocumentoFiscalBuilder<T>(documento);
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalArgumentException("Não foi possível instanciar " + classe.getName(), e);
		}
	}

	public DocumentoFiscalBuilder<T> daFilial(Filial filial) {
		documento.setFilial(filial);
		return this;
	}

	public DocumentoFiscalBuilder<T> daPessoa(Pessoa pessoa) {
		documento.setPessoa(pessoa);
		return this;
	}

	/**
	 * The date as dd/MM/yyyy.
	 */
	public DocumentoFiscalBuilder<T> emitidoNoDia(String data) {
		documento.setDataEmissao(DateUtil.stringParaData(data));
		return this;
	}

	public T constroi() {
		return documento;
	}
}
