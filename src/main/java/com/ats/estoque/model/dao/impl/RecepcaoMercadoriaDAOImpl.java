/*
 * Builds the master-detail list of goods dispatches for the reception screen. listaDados runs one
 * native SQL query over the logged branch's dispatches within a period and left-joins any
 * reception recorded for each dispatch, so every row reports whether the dispatch was received.
 * The rows are mapped onto RecepcaoMercadoriaMestre by column alias. criaDadosRetorno then calls
 * buscaDetalhes for each master, which runs one HQL query per dispatch for its request items.
 * criaDetalhe turns each of those items into a detail carrying quantity, grade and, for
 * serial-tracked products, the serial numbers.
 */
package com.ats.estoque.model.dao.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.dao.RecepcaoMercadoriaDAO;
import com.ats.estoque.model.pojo.RecepcaoMercadoria;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.RecepcaoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusRecepcaoMercadoria;
import com.ats.estoque.model.pojo.filtro.RecepcaoMercadoriaFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class RecepcaoMercadoriaDAOImpl<Pojo extends RecepcaoMercadoria> extends
		HibernateGenericDAO<Pojo, Long> implements RecepcaoMercadoriaDAO<Pojo> {

	private static final long serialVersionUID = -4246105751547213222L;
	
	public RecepcaoMercadoriaDAOImpl(){
		super();
	}

	/**
	 * The select aliases must match RecepcaoMercadoriaMestre property names, because
	 * AliasToBeanResultTransformer sets properties by alias. The item joins yield one row per
	 * dispatch item, and distinct collapses them back to one row per dispatch and reception pair.
	 * statusbanco is CONFIRMADO when a reception row joined and PENDENTE otherwise.
	 */
	@Override
	public List<RecepcaoMercadoriaMestre> listaDados(
			RecepcaoMercadoriaFilter filtro) {
		
		// SQL para pegar o Mestre
		StringBuilder sql = new StringBuilder()
			.append(" Select distinct despacho.id as despachoid,                            ")
			.append("        despacho.codigo      as codigodespacho,                        ")
			.append("        ps.codigo as codfilialdespacho,                                ")
			.append("        ps.nome   as nomefilialdespacho,                               ")
			.append("        despacho.dataDespacho as datadespacho,                         ")
			.append("        usOrigem.nome  as usuariodespacho,                             ")
			.append("        recepcao.id as recepcaoid,                                     ")
			.append("        recepcao.dataHoraRecepcao as datarecebimento,                  ")
			.append("        Coalesce(recepcao.gravadoComDivergencia,false) as divergencia, ")
			.append("        usuarioRecepcao.nome as usuariorecepcao,                       ")
			.append("        (Select Case When recepcao.id is not null Then                 ")
			.append("                   'CONFIRMADO'                                        ")
			.append("                Else                                                   ")
			.append("                    'PENDENTE'                                         ")
			.append("         End) as statusbanco                                           ")
			.append(" From DespachoMercadoria despacho                                      ")
			.append(" Inner Join Filial filDespacho on filDespacho.id = despacho.filial_id                               ")
			.append(" Inner Join Pessoa ps on ps.id = filDespacho.id                                                     ")
			.append(" Inner Join Usuario usOrigem on usOrigem.id  = despacho.usuario_id                                  ")
			.append(" Inner Join Despachomercadoriaitem itens on itens.despachomercadoria_id = despacho.id               ")
			.append(" Inner Join SolicitacaoRemessaItem solItem on solItem.id = itens.solicitacaoremessaitem_id          ")
			.append(" Inner Join SolicitacaoRemessa solicitacao on solicitacao.id = solItem.solicitacaoremessa_id        ")
			.append(" Inner Join Item it on it.id = solItem.item_id                                                      ")
			.append(" Inner Join Filial filOrigemSolicitacao on filOrigemSolicitacao.id = solicitacao.filialorigem_id	")
			.append(" Inner Join Filial filDestinoSolicitacao on filDestinoSolicitacao.id = solicitacao.filialdestino_id ")
			.append(" Left Join recepcaomercadoria_despachomercadoria rd on rd.despachos_id = despacho.id                ")
			.append(" Left Join RecepcaoMercadoria recepcao on recepcao.id = rd.recepcaomercadoria_id                    ")
			.append(" Left Join Usuario usuarioRecepcao on usuarioRecepcao.id =  recepcao.usuario_id                     ")
			.append(" Where solicitacao.filialorigem_id = :paramFilialLogada								")
            .append(" And despacho.dataDespacho >= :periodoInicial and despacho.dataDespacho < :periodoFinal ");
		
		// These flags record which optional predicates were appended, so exactly the matching
		// named parameters are bound later and the SQL text and the bindings stay in step.
		boolean filtrouPorItem = false;
		boolean filtrouPorCodDespacho = false;
		
		if (filtro != null) {
			
			if (filtro.getItem() != null) {
				sql.append(" And it.id = :paramItem ");
				filtrouPorItem = true;
			}
			
			// The dispatch code is bound as an integer through NumberUtil.parseInt, so the filter
			// is only added when the code is non-empty and all digits. A code such as "12A" adds
			// no predicate at all instead of failing.
			if (!NullUtil.isEmpty(filtro.getCodigoDespacho()) &&
			    StringUtil.contemSomenteDigitos(filtro.getCodigoDespacho())) {
				sql.append(" And despacho.codigo = :paramCodDespacho ");
				filtrouPorCodDespacho = true;
			}
			
			// Status filtering reuses the left join on the reception: CONFIRMADO keeps rows that
			// have a reception and PENDENTE keeps rows that have none. Any other status adds no
			// predicate.
			if (filtro.getStatus() != null) {
				if (filtro.getStatus().equals(StatusRecepcaoMercadoria.CONFIRMADO)) {
					sql.append(" And recepcao.id is not null ");
				} else if (filtro.getStatus().equals(StatusRecepcaoMercadoria.PENDENTE)) {
					sql.append(" And recepcao.id is null ");
				}
			}
		}
		
		// The final date is moved one day later so dispatches made during the last day of the
		// period still match the exclusive upper bound. For example, a period from day 1 to day 10 is
		// bound as day 1 to day 11.
		Query query = getSessao().createSQLQuery(sql.toString())
				.setParameter("paramFilialLogada", filtro.getFilialLogada().getId())
		        .setParameter("periodoInicial", filtro.getPeriodo().getDataInicio())
                .setParameter("periodoFinal", DateUtil.acrescentaDias(filtro.getPeriodo().getDataFinal(), 1));

		if (filtrouPorItem) {
			query.setParameter("paramItem", filtro.getItem().getId());
		}
		
		if (filtrouPorCodDespacho) {
			String codigo = filtro.getCodigoDespacho();
			query.setParameter("paramCodDespacho", NumberUtil.parseInt(codigo));
		}
		
		// The transformed rows are handed to criaDadosRetorno, which iterates them directly, so
		// the list is passed through NullUtil.listNotNull first.
		List<RecepcaoMercadoriaMestre> dadosMestre = NullUtil.listNotNull(query
				.setResultTransformer(new AliasToBeanResultTransformer(RecepcaoMercadoriaMestre.class))
				.list());
		
		return criaDadosRetorno(dadosMestre);
		
	}

	/**
	 * Attaches details to each master in query order, issuing one extra detail query per master
	 * row. The masters are the same instances that were passed in, now carrying their details.
	 */
	private List<RecepcaoMercadoriaMestre> criaDadosRetorno(List<RecepcaoMercadoriaMestre> dadosMestre) {
		
		List<RecepcaoMercadoriaMestre> retorno = new ArrayList<>();
		
		for (RecepcaoMercadoriaMestre mestre : dadosMestre) {
			
			// deve buscar os detalhes amarrados ao despacho
			List<RecepcaoMercadoriaDetalhe> detalhes = buscaDetalhes(mestre);
			mestre.setDetalhes(detalhes);
			
			// adiciona
			retorno.add(mestre);
		}
		return retorno;
	}

	/**
	 * Both the id and the code of the dispatch must match. The query reaches the request items
	 * through the dispatch's items and sorts them by item code, so the details appear ordered by
	 * item.
	 */
	private List<RecepcaoMercadoriaDetalhe> buscaDetalhes(RecepcaoMercadoriaMestre mestre) {
		
		StringBuilder hql = new StringBuilder()
		.append(" Select solItem                            ")
		.append(" From DespachoMercadoria despacho          ")
		.append(" Join despacho.itens itens                 ")
		.append(" Join itens.solicitacaoRemessaItem solItem ")
		.append(" Where despacho.id = :paramId              ")
		.append(" And despacho.codigo = :paramCodigo        ")
		.append(" Order by solItem.item.codigo asc          ");
		
		Query query = getSessao().createQuery(hql.toString())
				.setParameter("paramId", NullUtil.longNotNull(mestre.getDespachoid().longValue()))
				.setParameter("paramCodigo", mestre.getCodigodespacho());
		
		List<SolicitacaoRemessaItem> itens = NullUtil.listNotNull(query.list());
		
		List<RecepcaoMercadoriaDetalhe> detalhes = new ArrayList<>();
		
		for (SolicitacaoRemessaItem item : itens) {
			detalhes.add(criaDetalhe(item));
		}
		
		return detalhes;
	}

	/**
	 * Item and grade are deproxied so the detail holds real instances, and so the instanceof
	 * Produto test sees the actual subclass rather than a lazy proxy. The quantity is the approved
	 * quantity from the request item, not the requested one.
	 */
	private RecepcaoMercadoriaDetalhe criaDetalhe(
			SolicitacaoRemessaItem item) {
		
		RecepcaoMercadoriaDetalhe detalhe = new RecepcaoMercadoriaDetalhe();
		
		Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
		detalhe.setItem(it);
		detalhe.setGrade(PersistentUtil.deproxy(item.getGrade(), RelacionamentoGrade.class));
		detalhe.setQuantidade(item.getQuantidadeAprovada());

		// When the item is null or is not a Produto, utilizaSerie and series are left at whatever
		// the new detail holds by default.
		if (!PersistentUtil.isNull(it)) {
			if (it instanceof Produto) {
				Produto prod = (Produto) it;
				// A null usaSerial counts as false. Only serial-tracked products get a series
				// list, built from every SerialSolicitacaoRemessa of the request item.
				if (NullUtil.booleanNotNull(prod.getUsaSerial())) {
					detalhe.setUtilizaSerie(true);
					detalhe.setSeries(new ArrayList<String>());
					
					for (SerialSolicitacaoRemessa ser : item.getSeriais()) {
						detalhe.getSeries().add(ser.getSerial());
					}
					
					return detalhe;
				}
				
				detalhe.setUtilizaSerie(false);
			} 
		}
		
		return detalhe;
	}
}
