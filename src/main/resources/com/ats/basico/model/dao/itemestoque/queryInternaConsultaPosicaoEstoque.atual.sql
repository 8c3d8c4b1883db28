-- Posição de estoque atual (ProdutoDAOImpl.listaConsultaPosicaoEstoque, primeira fase), por produto e grade, o
-- estoque dos complementos das filiais escolhidas (a condição sobre cpr.filial_id, primeiro argumento), com o total do produto
-- e os preços de custo e médio. Sem aspas, pois o texto passa por MessageFormat.
select * from (
  select cpr.produto_id as produtoId, coalesce(cpr.relacionamentograde_id, 0) as gradeId,
         sum(sum(coalesce(cpr.estoque, 0))) over (partition by cpr.produto_id) as estoqueProduto,
         max(max(coalesce(cpr.precocusto, 0))) over (partition by cpr.produto_id) as precoCustoProduto,
         max(max(coalesce(cpr.precomedio, 0))) over (partition by cpr.produto_id) as precoMedioProduto,
         sum(coalesce(cpr.estoque, 0)) as estoqueGrade,
         max(coalesce(cpr.precocusto, 0)) as precoCustoGrade,
         max(coalesce(cpr.precomedio, 0)) as precoMedioGrade
  from complementoproduto cpr
  where cpr.produto_id is not null {0}
  group by cpr.produto_id, cpr.relacionamentograde_id
) posicao
