package ai.template;

import api.ApiCalls;
import collections.CollectionChecks;
import collections.CollectionUtils;
import strings.StringBuilderHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AiTemplateCatalog {
    public static final ArrayList allSuggestions;
    public static final List commonGroups;
    public static final List groups;

    static {
        // Each offset is the previous offset plus the previous group's prompt count (0, 8, 14, 19,
        // 27, 34), so the ids run from local-1 to local-40 without gaps or repeats. Adding a
        // prompt to one group means shifting every later offset, or ids will collide.
        List<AiV2SuggestionGroup> groupList = CollectionChecks.listOf(createGroup("\u6587\u4ef6\u7f16\u5199", 0, "\u5e2e\u6211\u5199\u4e00\u4efd\u60ac\u6311\u811a\u624b\u67b6\u4e13\u9879\u65bd\u5de5\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u6df1\u57fa\u5751\u571f\u65b9\u5f00\u6316\u4e13\u9879\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u9ad8\u652f\u6a21\u4e13\u9879\u65bd\u5de5\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u5854\u540a\u5b89\u88c5\u62c6\u5378\u4e13\u9879\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u51ac\u5b63\u65bd\u5de5\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u96e8\u5b63\u65bd\u5de5\u65b9\u6848", "\u5e2e\u6211\u5199\u4e00\u4efd\u4e34\u65f6\u7528\u7535\u65bd\u5de5\u7ec4\u7ec7\u8bbe\u8ba1", "\u5e2e\u6211\u5199\u4e00\u4efd\u780c\u4f53\u5de5\u7a0b\u6280\u672f\u4ea4\u5e95"), createGroup("\u65bd\u5de5\u65e5\u5fd7", 8, "\u5e2e\u6211\u5199\u4eca\u5929\u7684\u65bd\u5de5\u65e5\u5fd7", "\u4eca\u5929\u4e0b\u96e8\u505c\u5de5\uff0c\u5e2e\u6211\u5199\u4e00\u7bc7\u65bd\u5de5\u65e5\u5fd7", "\u4eca\u5929\u6d47\u7b51\u4e8c\u5c42\u697c\u677f\u6df7\u51dd\u571f\uff0c\u5e2e\u6211\u5199\u65bd\u5de5\u65e5\u5fd7", "\u5e2e\u6211\u5199\u4e00\u7bc7\u76d1\u7406\u65e5\u5fd7", "\u5e2e\u6211\u5199\u4e00\u7bc7\u5b89\u5168\u65e5\u5fd7", "\u4eca\u5929\u94a2\u7b4b\u9690\u853d\u9a8c\u6536\u901a\u8fc7\uff0c\u5e2e\u6211\u8bb0\u8fdb\u65e5\u5fd7"), createGroup("\u8fdb\u5ea6\u8ba1\u5212", 14, "\u5e2e\u6211\u6392\u4e00\u4efd\u4e3b\u4f53\u7ed3\u6784\u65bd\u5de5\u8fdb\u5ea6\u6a2a\u9053\u56fe", "\u5e2e\u6211\u6392\u4e00\u4efd\u88c5\u4fee\u5de5\u7a0b\u65bd\u5de5\u8fdb\u5ea6\u8ba1\u5212", "\u516d\u5c42\u6846\u67b6\u7ed3\u6784\u4e3b\u4f53\u5927\u6982\u8981\u591a\u5c11\u5929\uff1f", "\u5de5\u671f\u6ede\u540e\u4e86\u600e\u4e48\u8d76\u5de5\u6bd4\u8f83\u5408\u7406\uff1f", "\u5e2e\u6211\u6392\u4e00\u4efd\u57fa\u7840\u5de5\u7a0b\u65bd\u5de5\u8fdb\u5ea6\u8ba1\u5212"), createGroup("\u89c4\u8303\u4e0e\u6280\u672f", 19, "C30 \u6df7\u51dd\u571f\u51e0\u5929\u80fd\u62c6\u6a21", "\u5927\u4f53\u79ef\u6df7\u51dd\u571f\u600e\u4e48\u9632\u6b62\u5f00\u88c2\uff1f", "\u94a2\u7b4b\u642d\u63a5\u957f\u5ea6\u600e\u4e48\u8ba1\u7b97\uff1f", "\u780c\u4f53\u7070\u7f1d\u539a\u5ea6\u89c4\u8303\u8981\u6c42\u662f\u591a\u5c11\uff1f", "\u6df7\u51dd\u571f\u8bd5\u5757\u600e\u4e48\u7559\u7f6e\uff1f", "\u5c4b\u9762\u9632\u6c34\u5377\u6750\u642d\u63a5\u5bbd\u5ea6\u662f\u591a\u5c11\uff1f", "\u51ac\u5b63\u6df7\u51dd\u571f\u517b\u62a4\u8981\u6ce8\u610f\u4ec0\u4e48\uff1f", "\u540e\u6d47\u5e26\u4ec0\u4e48\u65f6\u5019\u53ef\u4ee5\u5c01\u95ed\uff1f"), createGroup("\u8d28\u91cf\u5b89\u5168", 27, "\u7b80\u8981\u5217\u51fa\u811a\u624b\u67b6\u642d\u8bbe\u9a8c\u6536\u8981\u70b9", "\u9ad8\u5904\u4f5c\u4e1a\u5b89\u5168\u9632\u62a4\u8981\u70b9\u6709\u54ea\u4e9b\uff1f", "\u4e34\u8fb9\u6d1e\u53e3\u9632\u62a4\u600e\u4e48\u505a\u624d\u5408\u683c\uff1f", "\u6a21\u677f\u652f\u6491\u4f53\u7cfb\u9a8c\u6536\u8981\u68c0\u67e5\u54ea\u4e9b\u5185\u5bb9\uff1f", "\u65bd\u5de5\u73b0\u573a\u6d88\u9632\u8981\u6ce8\u610f\u4ec0\u4e48\uff1f", "\u5916\u5899\u6e17\u6f0f\u5e38\u89c1\u539f\u56e0\u548c\u5904\u7406\u65b9\u6cd5", "\u697c\u677f\u88c2\u7f1d\u600e\u4e48\u5224\u65ad\u662f\u5426\u5f71\u54cd\u7ed3\u6784\uff1f"), createGroup("\u9a8c\u6536\u8d44\u6599", 34, "\u94a2\u7b4b\u9690\u853d\u5de5\u7a0b\u9a8c\u6536\u8bb0\u5f55\u600e\u4e48\u5199\uff1f", "\u5e2e\u6211\u5199\u4e00\u4efd\u6a21\u677f\u5b89\u88c5\u68c0\u9a8c\u6279", "\u5206\u90e8\u5206\u9879\u5de5\u7a0b\u9a8c\u6536\u9700\u8981\u51c6\u5907\u54ea\u4e9b\u8d44\u6599\uff1f", "\u7ae3\u5de5\u9a8c\u6536\u8d44\u6599\u4e00\u822c\u5305\u62ec\u54ea\u4e9b\uff1f", "\u6df7\u51dd\u571f\u6d47\u7b51\u7533\u8bf7\u5355\u600e\u4e48\u586b\uff1f", "\u6280\u672f\u4ea4\u5e95\u8bb0\u5f55\u8981\u5199\u54ea\u4e9b\u5185\u5bb9\uff1f"));
        groups = groupList;
        // The groups are flattened in declaration order. The items are shared, not duplicated.
        ArrayList arrayList = new ArrayList();
        Iterator it = groupList.iterator();
        while (it.hasNext()) {
            CollectionUtils.addAll(arrayList, ((AiV2SuggestionGroup) it.next()).items);
        }
        allSuggestions = arrayList;
        // The common group wraps this same list instance, so allSuggestions and that group's items
        // are one list. Changing either one changes both.
        commonGroups = ApiCalls.singletonList(new AiV2SuggestionGroup("\u5e38\u7528\u95ee\u9898", arrayList));
    }

    // Item ids are "local-" followed by idOffset + index + 1.
    public static AiV2SuggestionGroup createGroup(String name, int idOffset, String... prompts) {
        // An empty prompts array yields an empty group.
        ArrayList arrayList = new ArrayList(prompts.length);
        int index = 0;
        for (String prompt : prompts) {
            // Every item's category is the same literal as the common group's name. With offset 8,
            // the second prompt gets local-10.
            arrayList.add(new AiV2Suggestion(StringBuilderHelper.withPrefix(idOffset + index + 1, "local-"), prompt, "\u5e38\u7528\u95ee\u9898"));
            index++;
        }
        return new AiV2SuggestionGroup(name, arrayList);
    }
}
