/*
 * The serial numbers in stock at the branches of the filter (all branches when none), of a
 * product and of the products whose main supplier is the one given, with the date they entered;
 * the text typed narrows them to the serials, product codes or descriptions that hold it.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.facade.SerieEmEstoqueFacade;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.SerieEmEstoqueAuxiliar;
import com.ats.estoque.model.pojo.filtro.EstoqueSeriaisFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * listaDados queries each selected branch, filters the serials in memory by supplier and text, and
 * paginates the result. SerialBO must be set before use.
 */
public class SerieEmEstoqueFacadeImpl<Pojo extends SerieEmEstoqueAuxiliar, Filtro extends EstoqueSeriaisFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements SerieEmEstoqueFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 232201338778200343L;

	private SerialBO<Serial> serialBO;

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<Pojo> listaDados(Filtro filtro) {
		// With no branches, a single null branch gives one query; otherwise there is one query per
		// branch, and the results are concatenated in the filter's branch order.
		List<Filial> filiais = filtro.getFiliais() == null || filtro.getFiliais().length == 0 ? Collections.<Filial>singletonList(null)
				: Arrays.asList(filtro.getFiliais());
		List<Pojo> dados = new ArrayList<Pojo>();
		for (Filial filial : filiais) {
			// With a product, SerialBO finds its serials in stock; without one, the DAO behind the
			// BO lists the serials in stock at the branch.
			Collection<Serial> seriais = filtro.getProduto() != null ? getSerialBO().buscaSeriaisEmEstoque(filtro.getProduto(), filial)
					: getSerialDAO().listaEmEstoque(null, filial, null);
			for (Serial serial : NullUtil.collectionNotNull(seriais)) {
				Item item = serial.getItem() == null ? null : PersistentUtil.deproxy(serial.getItem(), Item.class);
				// The supplier filter compares with the item's main supplier, so a serial with no
				// item is dropped whenever a supplier is given.
				if (filtro.getFornecedor() != null && (item == null || !filtro.getFornecedor().equals(item.getFornecedorPrincipal()))) {
					continue;
				}
				if (!contemTexto(filtro.getStringPesquisa(), serial.getSerial(), item == null ? null : item.getCodigo(), item == null ? null : item.getDescricao())) {
					continue;
				}
				SerieEmEstoqueAuxiliar aux = new SerieEmEstoqueAuxiliar();
				aux.setSerial(serial.getSerial());
				aux.setItem(item);
				aux.setFilial(serial.getFilial());
				aux.setDataEntrada(serial.getDataMovimento());
				dados.add((Pojo) aux);
			}
		}
		return PaginatorUtil.paginate(dados);
	}

	/**
	 * Whether the text typed (none: every row) is in one of the values, in capitals or not.
	 */
	private static boolean contemTexto(String texto, String... valores) {
		// A null, empty or all-space text lets every row pass. Otherwise the trimmed text must
		// occur, ignoring case, in one of the values: for example, " ab " matches "XABY", while
		// null values never match.
		if (StringUtils.isBlank(texto)) {
			return true;
		}
		for (String valor : valores) {
			if (StringUtils.containsIgnoreCase(valor, texto.trim())) {
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	protected SerialDAO<Serial> getSerialDAO() {
		// The DAO is taken from the configured SerialBO, which must be a GenericBO or this cast
		// throws ClassCastException.
		return (SerialDAO<Serial>) ((GenericBO<Serial, Long>) getSerialBO()).getDao();
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("SerialBO não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

}
