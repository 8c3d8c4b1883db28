/*
 * Reads the movements and documents that go into the accounting file for AlterData: the bank and
 * cash movements, the fiscal coupons and the entry and exit notes of the branches and period of the
 * filter (all branches when none is chosen).
 */
package com.ats.contabilidade.model.dao;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.contabilidade.model.pojo.filter.ArquivoContabilAlterDataFilter;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.ecf.model.pojo.CupomFiscal;

import java.util.List;

public interface ArquivoContabilAlterDataDAO {

	List<MovimentoBancario> listaMovimentosBancarios(ArquivoContabilAlterDataFilter filtro);

	List<MovimentoCaixa> listaMovimentosCaixa(ArquivoContabilAlterDataFilter filtro);

	List<CupomFiscal> listaCuponsFiscais(ArquivoContabilAlterDataFilter filtro);

	/**
	 * @param emitidas true para as notas de entrada emitidas pela própria filial, false para as
	 *        recebidas
	 */
	List<DocumentoEntrada> listaNotasEntrada(ArquivoContabilAlterDataFilter filtro, boolean emitidas);

	List<DocumentoSaida> listaNotasSaida(ArquivoContabilAlterDataFilter filtro);

}
