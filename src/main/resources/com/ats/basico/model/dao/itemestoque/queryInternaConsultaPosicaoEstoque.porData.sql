-- Posição de estoque numa data (ProdutoDAOImpl.listaConsultaPosicaoEstoque, primeira fase), por produto e grade, o
-- estoque deixado pelo último movimento de cada filial até o fim do dia do primeiro argumento (aaaa-mm-dd), nas filiais escolhidas (o segundo argumento,
-- a condição sobre mve.filial_id), com o total do produto e os preços de custo e médio desses movimentos. As aspas
-- vão dobradas, pois o texto passa por MessageFormat.
select * from (
  select mve.item_id as produtoId, coalesce(mve.relacionamentograde_id, 0) as gradeId,
         sum(sum(coalesce(mve.estoque, 0))) over (partition by mve.item_id) as estoqueProduto,
         max(max(coalesce(mve.precocusto, 0))) over (partition by mve.item_id) as precoCustoProduto,
         max(max(coalesce(mve.precomedio, 0))) over (partition by mve.item_id) as precoMedioProduto,
         sum(coalesce(mve.estoque, 0)) as estoqueGrade,
         max(coalesce(mve.precocusto, 0)) as precoCustoGrade,
         max(coalesce(mve.precomedio, 0)) as precoMedioGrade
  from movimentoestoque mve
  where mve.id in (
    select distinct on (ult.item_id, ult.relacionamentograde_id, ult.filial_id) ult.id
    from movimentoestoque ult
    where ult.datamovimento < to_date(''{0}'', ''YYYY-MM-DD'') + 1
    order by ult.item_id, ult.relacionamentograde_id, ult.filial_id, ult.datamovimento desc, ult.id desc) {1}
  group by mve.item_id, mve.relacionamentograde_id
) posicao
