/*
 * Models of fiscal document handled by the system. Each model knows the corresponding model of the
 * Sintegra/SPED tables (whose code goes to the fiscal files); models without a correspondent there
 * have none. modelosCorrespondentes gives the models that match a set of Sintegra models, for the
 * queries of the fiscal files.
 */
package com.ats.documentofiscal.model.pojo.enumeration;

import com.ats.sintegra.model.pojo.enumeration.TipoModeloDocumentoFiscalSintegra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum ModeloNotaFiscal {

	NF_ENTRADA(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL),
	NF_SAIDA(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL),
	NF_ELETRONICA(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_ELETRONICA),
	NF_CONSUMIDOR_FINAL_ELETRONICA(null),
	NF_VENDA_CONSUMIDOR(null),
	NF_PRODUTOR_RURAL(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_PRODUTOR),
	NF_ENERGIA_ELETRICA(null),
	NF_SERVICO(null),
	NF_SERVICO_AVULSA(TipoModeloDocumentoFiscalSintegra.NOTA_FISCAL_AVULSA),
	NF_FATURA_SERVICO(null),
	NFSe_SERVICO_ELETRONICA(null),
	CONHEC_TRANSP_AEREO(TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_AEREO),
	CONHEC_TRANSP_RODOVIARIO(TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_RODOVIARIO_CARGAS),
	CONHEC_TRANSP_ELETRONICO(TipoModeloDocumentoFiscalSintegra.CONHECIMENTO_TRANSPORTE_ELETRONICO);

	private final TipoModeloDocumentoFiscalSintegra modeloSintegra;

	private ModeloNotaFiscal(TipoModeloDocumentoFiscalSintegra modeloSintegra) {
		this.modeloSintegra = modeloSintegra;
	}

	public TipoModeloDocumentoFiscalSintegra getModeloSintegra() {
		return modeloSintegra;
	}

	/**
	 * Every model whose Sintegra model is one of the given ones, in declaration order. An empty
	 * array is returned when none matches, so a query filtered by it finds nothing rather than
	 * everything.
	 */
	public static ModeloNotaFiscal[] modelosCorrespondentes(TipoModeloDocumentoFiscalSintegra[] modelosSintegra) {
		List<TipoModeloDocumentoFiscalSintegra> procurados = Arrays.asList(modelosSintegra);
		List<ModeloNotaFiscal> modelos = new ArrayList<>();
		for (ModeloNotaFiscal modelo : values()) {
			if (modelo.modeloSintegra != null && procurados.contains(modelo.modeloSintegra)) {
				modelos.add(modelo);
			}
		}
		return modelos.toArray(new ModeloNotaFiscal[modelos.size()]);
	}
}
