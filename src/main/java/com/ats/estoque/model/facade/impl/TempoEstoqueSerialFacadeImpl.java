/*
 * How long each serial number stayed in stock: every entry of a number in the period is paired
 * with the next exit of that number (sale or transfer); the days run from the entry to the exit,
 * or to today while the number is still in stock.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.dao.SerialDAO;
import com.ats.estoque.model.facade.TempoEstoqueSerialFacade;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.TempoEstoqueSerialAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoSerialTempoEmEstoque;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.model.pojo.filtro.enumeration.OrdenacaoTempoEstoque;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.TipoFiltro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The report is built in memory from the movements the DAO returns, not from a query per serial.
 * Each row is then filtered, sorted and paged here.
 */
public class TempoEstoqueSerialFacadeImpl<Pojo extends TempoEstoqueSerialAuxiliar, Filtro extends TempoEstoqueSerialFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements TempoEstoqueSerialFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 1069656967838184774L;

	/**
	 * Movement type codes below this value count as entries, and codes from it upward count as
	 * exits. A null code is read as 0, so it counts as an entry.
	 */
	private static final int LIMITE_ENTRADA = 50;

	/**
	 * This field is set from outside through setSerialBO. While it is unset, getSerialBO throws.
	 */
	private SerialBO<Serial> serialBO;

	/**
	 * The pairing needs the movements of one serial and item to be adjacent and in date order. The
	 * inner loop stops at the first movement of another serial, so an unsorted list would pair
	 * wrong movements.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Paginator<Pojo> listaDados(Filtro filtro) {
		List<Serial> movimentos = getSerialDAO().listaMovimentosTempoEstoque(filtro);
		List<Pojo> dados = new ArrayList<Pojo>();
		Date hoje = DateUtil.getDataAtual();
		for (int i = 0; i < movimentos.size(); i++) {
			Serial entrada = movimentos.get(i);
			// Exits are never the start of a row. Entries outside the period, the branches or the
			// import rule are also dropped, before any exit is looked for.
			if (NullUtil.integerNotNull(entrada.getTipoMovEstoque()) >= LIMITE_ENTRADA || !dentroDoFiltro(entrada, filtro)) {
				continue;
			}
			Serial saida = null;
			// The loop scans forward while the serial stays the same and passes over further
			// entries. Because of that, two entries in a row both pair with the same later exit.
			for (int j = i + 1; j < movimentos.size(); j++) {
				Serial proximo = movimentos.get(j);
				if (!mesmoSerial(entrada, proximo)) {
					break;
				}
				if (NullUtil.integerNotNull(proximo.getTipoMovEstoque()) >= LIMITE_ENTRADA) {
					saida = proximo;
					break;
				}
			}
			// A null type in the filter means both kinds are kept. EM_ESTOQUE drops entries that
			// have an exit, and FORA_ESTOQUE drops entries that have none.
			TipoSerialTempoEmEstoque tipo = filtro.getTipoSerialTempoEmEstoque() == null ? TipoSerialTempoEmEstoque.AMBOS : filtro.getTipoSerialTempoEmEstoque();
			if ((tipo == TipoSerialTempoEmEstoque.EM_ESTOQUE && saida != null) || (tipo == TipoSerialTempoEmEstoque.FORA_ESTOQUE && saida == null)) {
				continue;
			}
			// When there is no exit, the count runs to today. For example, an entry on the 1st
			// with an exit on the 11th gives the days DateUtil reports between those two dates.
			Date fim = saida == null ? hoje : saida.getDataMovimento();
			int dias = DateUtil.diferencaDias(entrada.getDataMovimento(), fim);
			// The days filter applies only when both the limit and the comparison are set. With a
			// limit of 30, MAIORIGUAL keeps 30 and more, and MENOR keeps 29 and less. Other
			// TipoFiltro values keep every row.
			if (filtro.getLimiteDiasEstoque() != null && filtro.getTipoFiltroDiasEstoque() != null) {
				if (filtro.getTipoFiltroDiasEstoque() == TipoFiltro.MAIORIGUAL && dias < filtro.getLimiteDiasEstoque()) {
					continue;
				}
				if (filtro.getTipoFiltroDiasEstoque() == TipoFiltro.MENOR && dias >= filtro.getLimiteDiasEstoque()) {
					continue;
				}
			}
			TempoEstoqueSerialAuxiliar aux = new TempoEstoqueSerialAuxiliar();
			// The item is unwrapped from its lazy proxy before its code and description are read.
			// A missing item leaves both columns null.
			Item item = PersistentUtil.deproxy(entrada.getItem(), Item.class);
			aux.setSerial(entrada.getSerial());
			aux.setCodigo(item == null ? null : item.getCodigo());
			aux.setDescricao(item == null ? null : item.getDescricao());
			aux.setFilial(entrada.getFilial() == null ? null : entrada.getFilial().getNome());
			aux.setDataEntrada(entrada.getDataMovimento());
			aux.setDataSaida(saida == null ? null : saida.getDataMovimento());
			aux.setDiasEmEstoque(dias);
			// Without an exit the row is in stock. An exit of type SAIDA_TRANSFERENCIA marks it
			// transferred, and any other exit marks it sold.
			aux.setStatus(saida == null ? StatusSerialTempoEmEstoque.EM_ESTOQUE
					: NullUtil.integerNotNull(saida.getTipoMovEstoque()) == TipoMovEstoque.SAIDA_TRANSFERENCIA.getCodigo()
							? StatusSerialTempoEmEstoque.TRANSFERIDO : StatusSerialTempoEmEstoque.VENDIDO);
			dados.add((Pojo) aux);
		}
		ordena(dados, filtro.getOrdenacao());
		return PaginatorUtil.paginate(dados);
	}

	/**
	 * The serial text of the first argument must not be null. The two items are compared with
	 * equals, and two null items count as the same.
	 */
	private static boolean mesmoSerial(Serial a, Serial b) {
		return a.getSerial().equals(b.getSerial()) && (a.getItem() == null ? b.getItem() == null : a.getItem().equals(b.getItem()));
	}

	/**
	 * The end date is treated as a whole day. The movement must come before midnight after it, so
	 * with an end on the 10th, a movement at 18:00 that day is kept. A null movement date fails
	 * any bound that is set.
	 */
	private static boolean dentroDoFiltro(Serial entrada, TempoEstoqueSerialFilter filtro) {
		Periodo periodo = filtro.getPeriodo();
		Date data = entrada.getDataMovimento();
		if (periodo != null && periodo.getDataInicio() != null && (data == null || data.before(periodo.getDataInicio()))) {
			return false;
		}
		if (periodo != null && periodo.getDataFinal() != null && (data == null || !data.before(DateUtil.acrescentaDias(periodo.getDataFinal(), 1)))) {
			return false;
		}
		// Branches are compared with equals against the filter array. An empty or null array keeps
		// every branch.
		if (filtro.getFiliais() != null && filtro.getFiliais().length > 0 && !Arrays.asList(filtro.getFiliais()).contains(entrada.getFilial())) {
			return false;
		}
		// Stock-import entries (ENTRADA_ES) are dropped unless the flag is true. A null flag
		// counts as false.
		if (!NullUtil.booleanNotNull(filtro.getConsiderarSeriaisImportacaoDeEstoque())
				&& NullUtil.integerNotNull(entrada.getTipoMovEstoque()) == TipoMovEstoque.ENTRADA_ES.getCodigo()) {
			return false;
		}
		return true;
	}

	/**
	 * Code, description and serial sort ascending, with null text read as empty. Any other
	 * ordering, null included, sorts by days descending: for 40 and 10 the comparator gives 10 −
	 * 40 = −30, so the 40-day row comes first.
	 */
	private static <T extends TempoEstoqueSerialAuxiliar> void ordena(List<T> dados, final OrdenacaoTempoEstoque ordenacao) {
		Collections.sort(dados, new Comparator<T>() {
			@Override
			public int compare(T a, T b) {
				if (ordenacao == OrdenacaoTempoEstoque.CODIGO) {
					return NullUtil.stringNotNull(a.getCodigo()).compareTo(NullUtil.stringNotNull(b.getCodigo()));
				}
				if (ordenacao == OrdenacaoTempoEstoque.DESCRICAO) {
					return NullUtil.stringNotNull(a.getDescricao()).compareTo(NullUtil.stringNotNull(b.getDescricao()));
				}
				if (ordenacao == OrdenacaoTempoEstoque.SERIAL) {
					return NullUtil.stringNotNull(a.getSerial()).compareTo(NullUtil.stringNotNull(b.getSerial()));
				}
				return NullUtil.integerNotNull(b.getDiasEmEstoque()) - NullUtil.integerNotNull(a.getDiasEmEstoque());
			}
		});
	}

	/**
	 * The DAO is reached through the serial BO, read as a GenericBO. That cast fails at run time
	 * if the configured BO does not extend GenericBO.
	 */
	@SuppressWarnings("unchecked")
	protected SerialDAO<Serial> getSerialDAO() {
		return (SerialDAO<Serial>) ((GenericBO<Serial, Long>) getSerialBO()).getDao();
	}

	/**
	 * This throws a ConfigurationException when no BO was injected, rather than returning null, so
	 * a missing setup shows up on the first search.
	 */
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
