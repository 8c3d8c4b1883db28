/*
 * Checks whether stock can cover the quantities requested by a set of pojos, and whether the stock
 * left afterwards stays at or above the minimum. A base grade is taken from the given pojo. The
 * quantities of all pojos with that grade are summed, less what current stock movements already
 * account for. The result is compared with the stock of that grade's product complements for the
 * branch given by the access service, adjusted by reservations. Subclasses decide how a pojo
 * yields its grade and quantity. produtoBO, acessoService and reservaEstoqueService must be set
 * before validating, or their getters throw ConfigurationException.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.EstoqueValidationService;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractEstoqueValidationService<Pojo extends Serializable, Relacao extends RelacaoMovimentoEstoque>
        implements EstoqueValidationService<Pojo, Relacao> {

    private static final Logger logger = Logger.getLogger(AbstractEstoqueValidationService.class);

    /**
     * Injected collaborators. Each getter throws ConfigurationException while its field is null,
     * so a missing setting shows up on first use.
     */
    private BO<Produto> produtoBO;
    private AcessoService<Permissao> acessoService;

    private ReservaEstoqueService reservaEstoqueService;

    @Override
    public boolean valida(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais, String descricao,
                          ListaMensagens msg, Double quantidadePedido, PermiteBloqueiaAvisaPedeSenha parametroPedido) {
        // Delegates to the full overload with no local reservations; that overload turns the null
        // into an empty map.
        return this.valida(pojo, pojos,movimentosAtuais,null,descricao,msg,quantidadePedido,parametroPedido);
    }

    @Override
    public boolean valida(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais,
                          Map<ChaveProdutoGrade, Double> valoresReservasLocais, String descricao,
                          ListaMensagens msg, Double quantidadePedido, PermiteBloqueiaAvisaPedeSenha parametroPedido) {
        logger.debug("Entrando em valida(" + pojo + ", " + pojos + ", " + movimentosAtuais + ", " + descricao + ", " + msg + ")");

        // A null map becomes empty so the lookups in determinaEstoqueAtual need no null check.
        if (valoresReservasLocais == null) {
            valoresReservasLocais = Collections.<ChaveProdutoGrade, Double>emptyMap();
        }
        DadoValidacao dado = new DadoValidacao();
        RelacionamentoGrade gradeBase = getGrade(pojo);
        dado.quantProduto = totalizaGrade(gradeBase, pojos);
        dado.quantOutrasFiliais = totalizaGradeOutrasFiliais(gradeBase,pojos);
        // Null movements count as nothing already moved.
        if (movimentosAtuais == null) {
            dado.quantMovimento = 0D;
        } else {
            dado.quantMovimento = totalizaMovimentosAtuais(gradeBase, movimentosAtuais);
        }
        determinaEstoqueAtual(dado, gradeBase, pojo, valoresReservasLocais);
        logger.debug("quantProduto = " + dado.quantProduto + " quantMovimento = " + dado.quantMovimento + " quantEstoque = "
                + dado.quantEstoque);
        // Example: pojos of this grade total 10, current movements cover 4 and other branches 0,
        // so 6 remain to be taken; with 5 available the check below fires.
        dado.quantBaixar = dado.quantProduto - dado.quantMovimento - dado.quantOutrasFiliais;
        
        Boolean semErro = true;
        // When stock is short, parametroPedido decides the outcome. null adds an error and fails.
        // AVISA adds only an alert and still returns true. BLOQUEIA adds an error and fails only
        // if the product controls stock. Any other value adds nothing.
        if (dado.quantBaixar > dado.quantEstoqueDisponivel) {
            if(parametroPedido == null) {
                msg.adicionarErro("Estoque insuficiente para o " + descricao + ".");
                semErro = false;
            }else if(parametroPedido.equals(PermiteBloqueiaAvisaPedeSenha.AVISA)) {
                msg.adicionarAlerta("Estoque insuficiente para o " + descricao + ".");
            }else if(parametroPedido.equals(PermiteBloqueiaAvisaPedeSenha.BLOQUEIA)) {
                if(gradeBase.getProduto().getControlaEstoque()) {
                    msg.adicionarErro("Estoque insuficiente para o " + descricao + ".");
                    semErro = false;
                }
            }
        }
        return semErro;
    }

    @Override
    public boolean validaMinimo(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais, String descricao,
                                ListaMensagens msg) {
        logger.debug("Entrando em validaMinimo(" + pojo + ", " + pojos + ", " + movimentosAtuais + ", " + descricao + ", " + msg + ")");

        // Unlike valida, this check uses no local reservations and no other-branch quantities;
        // only the projected stock is compared.
        DadoValidacao dado = montaDadosValidacao(pojo, pojos, movimentosAtuais);
        boolean semErro = true;
        // Example: stock 20 and pojos totalling 15 give a projection of 5, which is below a
        // minimum of 8 and yields an error.
        if (dado.quantProjetada < dado.quantMinima) {
            msg.adicionarErro("O estoque para o " + descricao + " se encontra abaixo do mínimo.");
            semErro = false;
        }
        return semErro;
    }

    protected DadoValidacao montaDadosValidacao(Pojo pojo, Collection<Pojo> pojos, Collection<Relacao> movimentosAtuais) {

        DadoValidacao dado = new DadoValidacao();
        RelacionamentoGrade gradeBase = getGrade(pojo);
        dado.quantProduto = totalizaGrade(gradeBase, pojos);
        dado.quantMovimento = totalizaMovimentosAtuais(gradeBase, movimentosAtuais);
        // Passing null makes determinaEstoqueAtual use an empty reservation map, so available
        // stock here holds no local reservations.
        determinaEstoqueAtual(dado, gradeBase, pojo, null);
        logger.debug("quantProduto = " + dado.quantProduto + " quantMovimento = " + dado.quantMovimento + " quantEstoque = "
                + dado.quantEstoque);
        dado.quantBaixar = dado.quantProduto - dado.quantMovimento;
        // The projection subtracts quantBaixar, so quantities already covered by current
        // movements are not taken from stock a second time.
        dado.quantProjetada = dado.quantEstoque - dado.quantBaixar;
        return dado;
    }

    /**
     * Totaliza as quantidades dos pojos que possuem a mesma grade passada.
     *
     * @param gradeBase Grade base usada pra comparação.
     * @param pojos     Coleção de pojos.
     * @return Total das quantidades dos pojos.
     */
    protected double totalizaGrade(RelacionamentoGrade gradeBase, Collection<Pojo> pojos) {
        double quantProduto = 0;
        if (!NullUtil.isEmpty(pojos)) {
            for (Pojo pj : pojos) {
                RelacionamentoGrade grade = getGrade(pj);
                Double quantidade = getQuantidade(pj);
                // Pojos without a grade never match, and matching follows
                // RelacionamentoGrade.equals. Null quantities pass through NullUtil.doubleNotNull
                // before being added.
                if (grade != null && grade.equals(gradeBase)) {
                    quantProduto += NullUtil.doubleNotNull(quantidade);
                }
            }
        }
        return quantProduto;
    }

     /**
     * Totaliza as quantidades em outras filiais dos pojos que possuem a mesma grade passada.
     * 
     * @param gradeBase Grade base usada pra comparação.
     * @param pojos Coleção de pojos.
     * @return Total das quantidades em outras filiais dos pojos.
     */
    protected double totalizaGradeOutrasFiliais(RelacionamentoGrade gradeBase,  Collection<Pojo> pojos){
    	double quantOutrasFiliais = 0;
    	if(!NullUtil.isEmpty(pojos)){
    		for(Pojo pj : pojos){
    			RelacionamentoGrade grade = getGrade(pj);
    			if(grade != null && grade.equals(gradeBase)){
    				quantOutrasFiliais += getQuantidadeOutrasFiliais(pj);
    			}
    		}
    	}
    	return quantOutrasFiliais;
    }

    /**
     * Hook for subclasses; returning zero means valida subtracts nothing for other branches unless
     * this is overridden.
     */
    protected double getQuantidadeOutrasFiliais(Pojo pojo) {
        return 0;
    }

    /**
     * Totaliza as quantidades dos movimentos que possuem a mesma grade passada.
     *
     * @param gradeBase        Grade base usada pra comparação.
     * @param movimentosAtuais Coleção de movimentos.
     * @return Total das quantidades dos movimentos.
     */
    protected double totalizaMovimentosAtuais(RelacionamentoGrade gradeBase, Collection<Relacao> movimentosAtuais) {
        double quantMovimento = 0;
        if (!NullUtil.isEmpty(movimentosAtuais)) {
            for (RelacaoMovimentoEstoque rme : movimentosAtuais) {
                MovimentoEstoque movimento = rme.getMovimentoEstoque();
                // Every relation is expected to carry a movement, and the movement's quantity is
                // added as returned.
                RelacionamentoGrade grade = movimento.getRelacionamentoGrade();
                if (grade != null && grade.equals(gradeBase)) {
                    quantMovimento += movimento.getQuantidade();
                }
            }
        }
        return quantMovimento;
    }

    protected void determinaEstoqueAtual(DadoValidacao dado, RelacionamentoGrade gradeBase, Pojo pojo, Map<ChaveProdutoGrade, Double> valoresReservasLocais) {
        // Each early return leaves stock, minimum and available at their starting zero, so valida
        // then flags any positive quantity to take as insufficient.
        if (gradeBase == null) {
            return;
        }
        Produto produto = gradeBase.getProduto();
        if (produto == null) {
            logger.warn("A grade " + gradeBase.getId() + " não possui produto.");
            return;
        }
        // Reloads the product through produtoBO, and the complements are read from the reloaded
        // instance.
        produto = getProdutoBO().busca(produto);
        if (NullUtil.isEmpty(produto.getComplementos())) {
            logger.warn("O produto " + produto.getId() + " não possui complementos.");
            return;
        }
        if (valoresReservasLocais == null) {
            valoresReservasLocais = Collections.<ChaveProdutoGrade, Double>emptyMap();
        }
        for (ComplementoProduto cp : produto.getComplementos()) {
            RelacionamentoGrade grade = cp.getRelacionamentoGrade();
            // Only complements with the same grade and the branch returned by the access service
            // count. Values from several matching complements add up.
            if (grade != null && grade.equals(gradeBase) && cp.getFilial().equals(getAcessoService().getFilial())) {
                // Stock less reservations, but the amount reserved by this pojo's own order is not
                // subtracted. Example: stock 50 with 12 reserved, 5 of them by the order, gives 50
                // - (12 - 5) = 43.
                double estoqueGrade = NullUtil.doubleNotNull(cp.getEstoque()) - (NullUtil
                        .doubleNotNull(cp.getEstoqueReservado()) - estoqueReservadoPedidoItem(pojo, produto));
                dado.quantEstoque += estoqueGrade;
                dado.quantMinima += NullUtil.doubleNotNull(cp.getEstoqueMinimo());
                // Local reservations for this product and grade key are added back; with 3
                // reserved locally, the example above yields 46 available.
                dado.quantEstoqueDisponivel += (estoqueGrade + NullUtil.doubleNotNull(valoresReservasLocais
                        .get(ChaveProdutoGrade.cria(produto, grade))));
            }
        }
    }

    /**
     * Retorna a quantidade reservada do item no pedido
     *
     * @param pojo
     * @param produto
     * @return
     */
    private Double estoqueReservadoPedidoItem(Pojo pojo, Produto produto) {
        Double qtdReservada = 0D;
        if (pojo != null) {
            // Reads a property named pedido by reflection. When the value is null or not
            // Persistent, the result stays zero.
            Object pedido = ClassUtil.getValorPropriedade(pojo, "pedido");
            if (pedido != null && pedido instanceof Persistent) {
                Long idPedido = PersistentUtil.getId((Persistent) pedido);
                // Reservations are fetched by the order's id together with the canonical class
                // name of the order object.
                List<ReservaEstoque> reservasPedido = getReservaEstoqueService()
                        .retornaListaReservaEstoque(idPedido, pedido.getClass().getCanonicalName());
                for (ReservaEstoque reserva : NullUtil.listNotNull(reservasPedido)) {
                    // Only ENTRADA reservations for the same product count. Each match overwrites
                    // the previous value, so the last matching reservation decides the result.
                    if (reserva.getItem().equals(produto) && reserva.getTipoReserva().equals(TipoReserva.ENTRADA)) {
                        qtdReservada = NullUtil.doubleNotNull(reserva.getTotalReservado());
                    }
                }
            }
        }
        return qtdReservada;
    }

    protected abstract RelacionamentoGrade getGrade(Pojo pojo);

    protected abstract Double getQuantidade(Pojo pojo);

    /**
     * Retorna o BO de Produto.
     *
     * @return BO de Produto.
     */
    public BO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produtos não informado.");
        }
        return produtoBO;
    }

    /**
     * Altera o BO de Produto para validação.
     *
     * @param produtoBO BO de Produto para validação.
     */
    public void setProdutoBO(BO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    /**
     * Retorna o serviço de acesso.
     *
     * @return Serviço de acesso.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    /**
     * Altera o serviço de acesso.
     *
     * @param acessoService Serviço de acesso.
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * DTO para armazenar os dados usados pelo método valida.
     */
    public class DadoValidacao {
        public double quantProduto;
        public double quantMovimento;
        public double quantEstoque;
        public double quantEstoqueDisponivel;
        public double quantBaixar;
        public double quantOutrasFiliais;
        public double quantProjetada;
        public double quantMinima;
    }

    public ReservaEstoqueService getReservaEstoqueService() {
        if (reservaEstoqueService == null) {
            throw new ConfigurationException("O serviço reservaEstoqueService não foi configurado corretamente.");
        }
        return reservaEstoqueService;
    }

    public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
        this.reservaEstoqueService = reservaEstoqueService;
    }
}
